package app.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import app.listener.AccountSelectListener;
import app.listener.LoginListener;

import java.util.HashMap;

/**
 * The SDK's calls: SdkBase forwards each to the BaseLoginSdk that implements them.
 */
public interface LoginSdkApi {
    void initialize(LoginListener listener);

    void login(Context context);

    void pay(Context context, HashMap<String, Object> params);

    void switchAccount(Context context);

    void thirdPartyLogin(String type, String account, String token, String phone, LoginCallback callback);

    void shareFacebook(Context context, String url, AccountSelectListener listener);

    void connectBilling();

    void showProfileDialog();

    void showAccountCenter();

    /** exit, start and stop have no implementation behind them. */
    default void exit() {
    }

    default void start() {
    }

    default void stop() {
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
