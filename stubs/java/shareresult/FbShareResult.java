// Stand-in for the Facebook SDK's share result (Sharer.Result): the id of the post, when the
// share dialog reported one.
package shareresult;

public final class FbShareResult {
    private final String postId;

    public FbShareResult(String postId) {
        this.postId = postId;
    }

    @Override
    public String toString() {
        return "FbShareResult{postId=" + postId + "}";
    }
}
