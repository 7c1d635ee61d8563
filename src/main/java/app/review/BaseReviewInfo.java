package app.review;

import android.app.PendingIntent;

/**
 * What requestReviewFlow hands back and launchReviewFlow takes: the confirmation intent of the
 * review flow and whether the flow would show nothing.
 */
public abstract class BaseReviewInfo {
    abstract PendingIntent getPendingIntent();

    abstract boolean isNoOp();
}
