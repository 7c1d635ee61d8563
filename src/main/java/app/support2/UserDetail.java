package app.support2;

/**
 * The user info reply: its status and the account details with the third-party bindings.
 */
public class UserDetail {
    private boolean status;
    private FaqCategory detail;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setDetail(FaqCategory detail) {
        this.detail = detail;
    }

    public FaqCategory getData() {
        return detail;
    }
}
