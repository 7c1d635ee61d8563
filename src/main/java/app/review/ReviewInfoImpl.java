/*
 * Immutable value that holds the confirmation PendingIntent and the no-op flag of a review reply,
 * with value equality against any BaseReviewInfo.
 */
package app.review;

import android.app.PendingIntent;

final class ReviewInfoImpl extends BaseReviewInfo {
    private final PendingIntent pendingIntent;
    private final boolean noOp;

    ReviewInfoImpl(PendingIntent pendingIntent, boolean noOp) {
        // A null intent is rejected here, so the other methods can use pendingIntent without
        // checks.
        if (pendingIntent == null) {
            throw new NullPointerException("Null pendingIntent");
        } else {
            this.pendingIntent = pendingIntent;
            this.noOp = noOp;
        }
    }

    @Override
    final PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    @Override
    final boolean isNoOp() {
        return this.noOp;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof BaseReviewInfo) {
            BaseReviewInfo info = (BaseReviewInfo) other;
            return this.pendingIntent.equals(info.getPendingIntent()) && this.noOp == info.isNoOp();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int intentHash = this.pendingIntent.hashCode();
        // Multiplication binds before XOR, so this is ((h ^ 1000003) * 1000003) ^ flagHash, with
        // int overflow wrapping. 1231 and 1237 are the values Boolean.hashCode gives for true and
        // false.
        return (intentHash ^ 1000003) * 1000003 ^ (this.noOp ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        String intentText = this.pendingIntent.toString();
        boolean noOpValue = this.noOp;
        StringBuilder builder = new StringBuilder();
        builder.append("ReviewInfo{pendingIntent=");
        builder.append(intentText);
        builder.append(", isNoOp=");
        builder.append(noOpValue);
        builder.append("}");
        return builder.toString();
    }
}
