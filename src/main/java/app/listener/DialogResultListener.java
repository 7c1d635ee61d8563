package app.listener;

import android.os.Bundle;

/**
 * The button a dialog was closed with, as a code, and its data.
 */
public interface DialogResultListener {
    void onResult(int code, Bundle data);
}
