/*
 * Receives the review service's flow-info reply for one request. The base handling drops the
 * request's task source from the manager's review service, when one is present, and logs the call.
 * Subclasses call this first and then complete the same task source from the bundle.
 */
package app.review;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.reviewservice.ReviewServiceCallback;
import app.reviewservice.ServiceLogger;

class LaunchReviewFlowCallback extends ReviewServiceCallback {

    final ReviewManager manager;
    final ServiceLogger logger;
    final TaskCompletionSource taskSource;

    LaunchReviewFlowCallback(ReviewManager reviewManager, ServiceLogger logger, TaskCompletionSource taskCompletionSource) {
        super();
        this.manager = reviewManager;
        this.logger = logger;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public void onReviewFlowInfo(Bundle bundle) throws RemoteException {
        if (this.manager.reviewService != null) {
            this.manager.reviewService.removeTask(this.taskSource);
        }
        this.logger.info("onGetLaunchReviewFlowInfo");
    }
}
