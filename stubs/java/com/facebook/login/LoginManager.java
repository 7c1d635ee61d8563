// Stand-in for the Facebook SDK's LoginManager: getInstance, logInWithReadPermissions(activity,
// permissions), registerCallback(callbackManager, callback). logInWithReadPermissions starts the
// login activity for result (request code 64206, the SDK's login request code); the intent offers
// this device's stand-in Facebook user (a numeric id kept in the app's preferences). The result
// reaches the callback through the CallbackManager's onActivityResult: RESULT_OK with the offered
// user → onSuccess, RESULT_CANCELED → onCancel, any other answer → onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManager {
    static final int LOGIN_REQUEST_CODE = 64206;
    static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    static final String EXTRA_USER_ID = "facebookUserId";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra(EXTRA_USER_ID, deviceUserId(activity));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return true;
            }
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_OK && userId != null) {
                callback.onSuccess(new LoginResult(new AccessToken(userId)));
            } else {
                callback.onError(new FacebookException("Login failed: no user in the result (resultCode " + resultCode + ")"));
            }
            return true;
        });
    }

    private static String deviceUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("stand_in_facebook_user", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder("1");
            for (int i = 0; i < 15; i++) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
