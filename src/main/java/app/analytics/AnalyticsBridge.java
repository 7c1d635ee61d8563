/*
 * Passes each call straight to the t2_2 instance given at construction: events go to G, user
 * properties to e with a fixed true last argument, and the collection flag to d.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.t2_2;

public class AnalyticsBridge {
    private final t2_2 analytics;

    public AnalyticsBridge(t2_2 analytics) {
        this.analytics = analytics;
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.analytics.G(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        this.analytics.e(origin, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean flag) {
        analytics.d(flag);
    }
}
