package com.dmzsdkmodel.msdk.api.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that runs without one at hand.
 */
public class DMZAplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
