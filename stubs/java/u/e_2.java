// Stand-in for Google Play Billing's ProductDetailsResponseListener (obfuscated name u.e_2), the
// answer to BillingClient.f (query product details).
package u;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface e_2 {
    void a(BillingResult billingResult, List<ProductDetails> productDetails);
}
