/*
 * Runs one in-app review request against the manager's review service, passing the app's package
 * name, fresh ReviewParams and a RequestInstallCallback that completes resultSource later.
 */
package app.review;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.reviewservice.RemoteTask;

final class RequestReviewFlowTask extends RemoteTask {

    final ReviewManager manager;
    final TaskCompletionSource taskSource;

    /**
     * outerSource goes to RemoteTask. resultSource is the one completed, either by the callback or
     * by the error path below.
     */
    RequestReviewFlowTask(ReviewManager reviewManager, TaskCompletionSource outerSource, TaskCompletionSource resultSource) {
        super(outerSource);
        this.manager = reviewManager;
        this.taskSource = resultSource;
    }

    @Override
    protected final void executeRequest() {
        try {
            this.manager.reviewService.getService().requestInAppReview(ReviewManager.getPackageName(this.manager), ReviewParams.create(), new RequestInstallCallback(this.manager, this.taskSource, ReviewManager.getPackageName(this.manager)));
        } catch (RemoteException remoteException) {
            ReviewManager.getLogger().error(remoteException, "error requesting in-app review for %s", ReviewManager.getPackageName(this.manager));
            this.taskSource.trySetException(new ReviewException("error requesting in-app review", remoteException));
        }
    }
}
