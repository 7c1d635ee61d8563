package app.listener;

import android.os.Bundle;

/**
 * Results of the SDK's calls, each with code 1 (ok) or 2 (error) and a Bundle.
 */
public interface LoginListener {
    void onInit(int code, Bundle data);

    void onLogin(int code, Bundle data);

    void onSwitchAccount(int code, Bundle data);

    void onPay(int code, Bundle data);

    void onReview(int code, Bundle data);
}
