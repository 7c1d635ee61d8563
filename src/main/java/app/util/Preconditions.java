package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Argument checks shared by the option and resource classes.
 */
public final class Preconditions {

    private Preconditions() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }

    @NonNull
    public static String checkNotEmpty(@Nullable String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }
}
