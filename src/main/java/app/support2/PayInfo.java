/*
 * Carries the details of one purchase: order number, product name and description, notify URL and
 * amount. Only the amount and description have getters. The other fields can be set but not read.
 */
package app.support2;

public class PayInfo {
    private String orderNo;
    private String productName;
    /**
     * Kept as a double here, while PaymentOrder keeps its amount as a string.
     */
    private double amount;
    private String notifyUrl;
    private String productDesc;

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getAmount() {
        return amount;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
