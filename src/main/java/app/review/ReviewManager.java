package app.review;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.reviewservice.ServiceLogger;

/**
 * In-app review client. requestReviewFlow asks the Play Store's review service (a bound service)
 * for a review flow; launchReviewFlow sends its confirmation intent from the activity.
 */
public class ReviewManager {
    private static final ServiceLogger logger = new ServiceLogger("ReviewManager");
    /** Intent action and package of the Play Store's in-app review service. */
    static final String SERVICE_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    static final String SERVICE_PACKAGE = "com.android.vending";

    final ReviewServiceConnection reviewService;
    private final String packageName;

    ReviewManager(Context context) {
        this.packageName = context.getPackageName();
        this.reviewService = new ReviewServiceConnection(context, logger,
                new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE));
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }

    static String getPackageName(ReviewManager manager) {
        return manager.packageName;
    }

    static ServiceLogger getLogger() {
        return logger;
    }

    /**
     * The task gets the ReviewInfoImpl the service answers with, or fails with ReviewException.
     */
    public Task<BaseReviewInfo> requestReviewFlow() {
        logger.info("requestInAppReview (%s)", packageName);
        TaskCompletionSource<BaseReviewInfo> source = new TaskCompletionSource<>();
        reviewService.run(new RequestReviewFlowTask(this, source, source), source);
        return source.getTask();
    }

    /**
     * Sends the confirmation intent from the activity; the task completes once it has been sent.
     * A no-op flow completes at once without showing anything.
     */
    public Task<Void> launchReviewFlow(Activity activity, BaseReviewInfo reviewInfo) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (reviewInfo.isNoOp()) {
            source.trySetResult(null);
            return source.getTask();
        }
        try {
            reviewInfo.getPendingIntent().send(activity, 0, null);
            source.trySetResult(null);
        } catch (PendingIntent.CanceledException e) {
            source.trySetException(new ReviewException("The review flow could not be launched.", e));
        }
        return source.getTask();
    }
}
