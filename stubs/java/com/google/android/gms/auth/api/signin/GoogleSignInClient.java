// Stand-in for Google sign-in's GoogleSignInClient: getSignInIntent. The intent offers this
// device's stand-in Google account (a numeric id kept in the app's preferences); whoever answers
// the activity (the person, through the host) returns that intent as the result data to pick the
// account, or cancels.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putExtra("serverClientId", options.serverClientId)
                .putExtra(EXTRA_ACCOUNT_ID, deviceAccountId());
    }

    private String deviceAccountId() {
        SharedPreferences prefs = context.getSharedPreferences("stand_in_google_account", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder("1");
            for (int i = 0; i < 20; i++) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
