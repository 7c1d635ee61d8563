package app.reviewservice;

import android.util.Log;

import java.util.Locale;

/**
 * Log helper of the in-app review client. Every line carries the tag "ReviewService" and starts
 * with the prefix given at construction.
 */
public class ServiceLogger {
    private static final String TAG = "ReviewService";
    private final String prefix;

    public ServiceLogger(String prefix) {
        this.prefix = prefix;
    }

    public void info(String format, Object... args) {
        Log.i(TAG, prefix + " : " + String.format(Locale.US, format, args));
    }

    public void error(Throwable throwable, String format, Object... args) {
        Log.e(TAG, prefix + " : " + String.format(Locale.US, format, args), throwable);
    }
}
