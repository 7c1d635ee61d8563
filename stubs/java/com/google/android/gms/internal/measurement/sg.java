// Stand-in for the measurement library's named lazy value (obfuscated sg): a name and the
// Callable that produces its value.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

public class sg {
    public final String a;
    public final Callable<?> b;

    public sg(String name, Callable<?> value) {
        this.a = name;
        this.b = value;
    }
}
