// Stand-in for Google Play Billing's BillingClientStateListener (obfuscated name u.b_2):
// a(result) = setup finished, b() = service disconnected.
package u;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult billingResult);

    void b();
}
