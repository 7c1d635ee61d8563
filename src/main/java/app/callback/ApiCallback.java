/*
 * Reports an API call's outcome: completion or authorization, each handed a LoginListener, or
 * failure with a code and message.
 */
package app.callback;

import android.os.Bundle;

import app.listener.LoginListener;

public interface ApiCallback {
    void onComplete(LoginListener loginListener, Bundle extras);

    void onAuthorize(LoginListener loginListener,Bundle bundle, String client, String type);

    void onFailure(int errorCode, String errorMsg);
}
