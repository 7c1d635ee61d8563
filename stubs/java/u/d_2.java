// Stand-in for Google Play Billing's ConsumeResponseListener (obfuscated name u.d_2): the result
// and the consumed purchase token.
package u;

import com.android.billingclient.api.BillingResult;

public interface d_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
