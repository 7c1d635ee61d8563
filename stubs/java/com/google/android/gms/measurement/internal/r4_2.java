// Stand-in for the measurement library's per-app metadata source (obfuscated r4_2): metadata
// values kept per app id.
package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

public class r4_2 {
    private final Map<String, Map<String, Object>> metadata = new HashMap<>();

    /** Sets one metadata value of an app. */
    public synchronized void a(String appId, String key, Object value) {
        Map<String, Object> values = metadata.get(appId);
        if (values == null) {
            values = new HashMap<>();
            metadata.put(appId, values);
        }
        values.put(key, value);
    }

    /** A copy of an app's metadata (empty when none is known). */
    public synchronized Map<String, Object> b(String appId) {
        Map<String, Object> values = metadata.get(appId);
        return values == null ? new HashMap<>() : new HashMap<>(values);
    }
}
