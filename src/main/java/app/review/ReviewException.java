package app.review;

/**
 * The one failure type of the review tasks: binding the review service failed, the remote call
 * failed or the confirmation intent could not be sent.
 */
public class ReviewException extends RuntimeException {
    public ReviewException(String message, Throwable cause) {
        super(message, cause);
    }

    public void report() {
        ReviewManager.getLogger().error(this, "in-app review failed: %s", getMessage());
    }
}
