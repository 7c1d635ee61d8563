// Stand-in for Google sign-in's GoogleSignIn entry point: getClient(context, options),
// getSignedInAccountFromIntent(intent). A result intent that carries the offered account completes
// the task with it; anything else (cancel, no data) fails it with an ApiException (status 12501,
// sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID);
        if (id == null) {
            source.setException(new ApiException(new Status(12501, "Sign in cancelled")));
        } else {
            source.setResult(new GoogleSignInAccount(id));
        }
        return source.getTask();
    }
}
