/*
 * Holds one FAQ entry: a question title, its answer, an optional image URL, and a reply time and
 * reply content. Only the two reply fields have getters. Title, answer and image URL can be set
 * but not read back.
 */
package app.support2;

public class FaqItem {
    private String title;
    private String answer;
    private String imageUrl;
    /**
     * Kept as plain text. No time format is checked here.
     */
    private String replyTime;
    private String replyContent;

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
