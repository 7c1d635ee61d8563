package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.t2_2;

/**
 * The SDK's and the game's analytics events: each is handed on to the measurement client with
 * origin "app".
 */
public class EventLogger {
    private static final AnalyticsBridge bridge = new AnalyticsBridge(new t2_2());

    public static void logEvent(Context context, String name, Bundle params) {
        bridge.logEvent("app", name, params);
    }
}
