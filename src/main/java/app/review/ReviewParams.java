package app.review;

import android.os.Bundle;

/**
 * Request options sent with requestInAppReview. The client sets none.
 */
final class ReviewParams {
    private ReviewParams() {
    }

    static Bundle create() {
        return new Bundle();
    }
}
