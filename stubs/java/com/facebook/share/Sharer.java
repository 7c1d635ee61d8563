// Stand-in for the Facebook SDK's Sharer with its share result Sharer.Result: the id of the post,
// when the share dialog reported one.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result{postId=" + postId + "}";
        }
    }
}
