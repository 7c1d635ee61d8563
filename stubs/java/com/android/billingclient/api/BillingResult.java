// Stand-in for Google Play Billing's BillingResult: b() = response code (0 OK, 1 USER_CANCELED,
// 8 ITEM_NOT_OWNED, -1 SERVICE_DISCONNECTED ...), a() = debug message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{code=" + responseCode + ", message=" + debugMessage + "}";
    }
}
