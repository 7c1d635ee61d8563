/*
 * Receives outcomes as Bundles for success, cancel, error and preparation, plus a raw result code
 * with a response string.
 */
package app.callback;

import android.os.Bundle;

public interface ResultListener {
    void onSuccess(Bundle results);

    void onCancel(Bundle results);

    void onError(Bundle results);

    void onResult(int resultCode, String response);

    void onPrepare(Bundle results);
}
