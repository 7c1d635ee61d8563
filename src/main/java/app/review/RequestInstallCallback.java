/*
 * Turns the review service's reply bundle into a ReviewInfoImpl and completes the request's task
 * with it, after the shared cleanup and logging in LaunchReviewFlowCallback.
 */
package app.review;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.reviewservice.ServiceLogger;

final class RequestInstallCallback extends LaunchReviewFlowCallback {

    final String packageName;

    RequestInstallCallback(ReviewManager reviewManager, TaskCompletionSource taskCompletionSource, String packageName) {
        super(reviewManager, new ServiceLogger("OnRequestInstallCallback"), taskCompletionSource);
        this.packageName = packageName;
    }

    @Override
    public final void onReviewFlowInfo(Bundle bundle) throws RemoteException {
        super.onReviewFlowInfo(bundle);
        PendingIntent pendingIntent = (PendingIntent) bundle.get("confirmation_intent");
        boolean z = bundle.getBoolean("is_review_no_op");
        // trySetResult leaves an already completed task unchanged. A missing confirmation_intent
        // makes the ReviewInfoImpl constructor throw NullPointerException first, so no result is
        // set.
        this.taskSource.trySetResult(new ReviewInfoImpl(pendingIntent, z));
    }
}
