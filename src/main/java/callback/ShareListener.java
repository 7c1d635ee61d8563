package callback;

import android.os.Bundle;

import app.listener.AccountSelectListener;

/**
 * The game's listener for a Facebook share; it receives the share result as an
 * AccountSelectListener.
 */
public interface ShareListener extends AccountSelectListener {
    void onShareSuccess(Bundle bundle);

    void onShareFail(String message);

    @Override
    default void onSelected(Bundle data) {
        onShareSuccess(data);
    }

    @Override
    default void onError(String message) {
        onShareFail(message);
    }
}
