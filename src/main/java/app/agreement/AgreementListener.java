package app.agreement;

/**
 * Told when the user accepts the agreement shown by AgreementDialog.
 */
public interface AgreementListener {
    void onAgree();
}
