package app.listener;

import android.os.Bundle;

/**
 * A selection or result with its data, or a message when there is none.
 */
public interface AccountSelectListener {
    void onSelected(Bundle data);

    void onError(String message);
}
