// Stand-in for the measurement library's app-metadata Callable (obfuscated l4_2): reads the
// metadata of one app from an r4_2 when called.
package com.google.android.gms.measurement.internal;

import java.util.Map;
import java.util.concurrent.Callable;

public class l4_2 implements Callable<Map<String, Object>> {
    private final r4_2 source;
    private final String appId;

    public l4_2(r4_2 source, String appId) {
        this.source = source;
        this.appId = appId;
    }

    @Override
    public Map<String, Object> call() {
        return source.b(appId);
    }
}
