package app.api;

import android.os.Bundle;

/**
 * Result of a third-party login.
 */
public interface LoginCallback {
    void onSuccess(Bundle data);

    void onFailure(String message);
}
