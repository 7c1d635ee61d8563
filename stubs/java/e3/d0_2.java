// Stand-in for the Facebook SDK's LoginManager under its obfuscated name e3.d0_2: i() = getInstance,
// l(activity, permissions) = logInWithReadPermissions, p(callbackManager, callback) =
// registerCallback. l() starts the login activity for result (request code 64206, the SDK's login
// request code); the intent offers this device's stand-in Facebook user (a numeric id kept in the
// app's preferences). The result reaches the callback through the CallbackManager's
// onActivityResult: RESULT_OK with the offered user → onSuccess, RESULT_CANCELED → onCancel, any
// other answer → a(error).
package e3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import e2.a_2;
import e2.m_2;
import e2.o_2;
import e2.r_2;
import social.CallbackManager;

public class d0_2 {
    static final int LOGIN_REQUEST_CODE = 64206;
    static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    static final String EXTRA_USER_ID = "facebookUserId";

    private static d0_2 instance;

    public static synchronized d0_2 i() {
        if (instance == null) {
            instance = new d0_2();
        }
        return instance;
    }

    public void l(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra(EXTRA_USER_ID, deviceUserId(activity));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void p(m_2 callbackManager, o_2<f0_2> callback) {
        if (!(callbackManager instanceof CallbackManager)) {
            throw new r_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManager) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return true;
            }
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_OK && userId != null) {
                callback.onSuccess(new f0_2(new a_2(userId)));
            } else {
                callback.a(new r_2("Login failed: no user in the result (resultCode " + resultCode + ")"));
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
