// Stand-in for Play services measurement's client (obfuscated name t2_2) as AnalyticsBridge calls
// it: G(origin, name, params) = log event, e(origin, name, value, setOnDevice) = set user property,
// d(enabled) = set data collection enabled. Each call is printed and kept, in order, for a caller
// to read.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class t2_2 {
    private static final List<String> received = new ArrayList<>();

    public void G(String origin, String name, Bundle params) {
        record("logEvent origin=" + origin + " name=" + name + " params=" + describe(params));
    }

    public void e(String origin, String name, Object value, boolean setOnDevice) {
        record("setUserProperty origin=" + origin + " name=" + name + " value=" + value + " setOnDevice=" + setOnDevice);
    }

    public void d(boolean enabled) {
        record("setDataCollectionEnabled " + enabled);
    }

    /** What the measurement client received so far, oldest first (a copy). */
    public static synchronized List<String> receivedCalls() {
        return new ArrayList<>(received);
    }

    private static void record(String call) {
        synchronized (t2_2.class) {
            received.add(call);
        }
        System.out.println("measurement: " + call);
    }

    private static String describe(Bundle params) {
        if (params == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : params.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(params.get(key));
        }
        return sb.append('}').toString();
    }
}
