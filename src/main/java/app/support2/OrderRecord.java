/*
 * Holds one payment order entirely as strings: time, amount, order number, currency, a display
 * status label, a status code and a remark. OrderAdapter reads every field except the remark,
 * which has a setter only. It treats status code 7 as success.
 */
package app.support2;

public class OrderRecord {
    private String time;
    private String amount;
    private String orderNumber;
    private String currency;
    private String statusLabel;
    /**
     * Compared as text by OrderAdapter, so success must be the exact string 7.
     */
    private String statusCode;
    private String remark;

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

}
