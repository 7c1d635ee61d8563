// Stand-in for Google sign-in's GoogleSignIn entry point (obfuscated name a_2):
// a(context, options) = getClient, b(intent) = getSignedInAccountFromIntent. A result intent that
// carries the offered account completes the task with it; anything else (cancel, no data) fails it
// with the ApiException h4.b_2 (status 12501, sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class a_2 {
    private a_2() {
    }

    public static GoogleSignInClient a(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> b(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID);
        if (id == null) {
            source.setException(new h4.b_2(new Status(12501, "Sign in cancelled")));
        } else {
            source.setResult(new GoogleSignInAccount(id));
        }
        return source.getTask();
    }
}
