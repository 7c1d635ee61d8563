/*
 * Callbacks the billing classes report through: purchase updates, a consumed purchase's details
 * and loaded product details, each defaulting to a no-op.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {}
    /**
     * Callers pass the purchase signature in the slot named purchaseToken.
     */
    default void onPurchaseRecorded(String isReorder,String token,String orderJson,String purchaseToken,String gameOrder,String inapp,double revenueMoney,String currency) {}
    default void onProductDetailsLoaded(List<ProductDetails> list) {}
}
