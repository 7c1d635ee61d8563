/*
 * Combines per-order fields on each instance with session values in static fields that all
 * instances share: uid, account, login token, third-party user id and signature. The order fields
 * are set and read through plain accessors. extraData and payMethod have setters only.
 */
package app.support2;

public class PaymentOrder {
    // 用户uid
    public static String uid = "0";
    // 账号
    public static String account = "";
    // 登录token
    public static String loginToken = "";
    // 第三方（Facebook、谷歌）用户ID
    public static String thirdPartyUserId = "";
    /**
     * Static, so setSignature on any instance changes what getSignature returns for every
     * instance.
     */
    public static String signature = "";

    private String orderNo;
    /**
     * Kept as a string, unlike the double amount in PayInfo.
     */
    private String amount;
    private String remark;
    /**
     * A per-order token, separate from the static loginToken.
     */
    private String token;
    private String productName;
    private String notifyUrl;
    private String extraData;
    private String payMethod;

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductName() {
        return productName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setSignature(String signature) {
        // Writes through the class name to the shared static field, not to instance state.
        PaymentOrder.signature = signature;
    }
}
