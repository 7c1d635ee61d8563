// Stand-in for Google Play Billing's PurchasesUpdatedListener (obfuscated name u.g_2).
package u;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
