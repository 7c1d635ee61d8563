// Stand-in for Google Play Billing's PurchasesResponseListener (obfuscated name u.f_2), the
// answer to BillingClient.g (query purchases).
package u;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
