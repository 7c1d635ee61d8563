// Stand-in for Google Play Billing's BillingClient. Every answer is posted to the main looper.
// A purchase flow ends USER_CANCELED (unpaid) unless a test calls setTestPurchasesPaid(true); a
// paid purchase stays owned (queryPurchasesAsync lists it) until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class BillingClient {
    /**
     * In the public library these codes are constants of BillingClient.BillingResponseCode, not of
     * BillingClient itself; the values match.
     */
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int DEVELOPER_ERROR = 5;
    static final int ITEM_NOT_OWNED = 8;
    static final int SERVICE_DISCONNECTED = -1;

    /** The stand-in store's price for every product: US$0.99. */
    private static final long PRICE_MICROS = 990_000L;
    private static final String PRICE_CURRENCY = "USD";

    private static boolean testPurchasesPaid;
    private static final Random random = new Random();
    /** Purchases paid and not yet consumed. */
    private static final List<Owned> owned = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    /** For tests only: true makes every later purchase flow pay, false (the default) cancels it. */
    public static synchronized void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * This setup always succeeds and marks the client ready at once, whereas Play's client can
     * report a failed setup, for example when the Play Store is unavailable.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    /**
     * Play shows its purchase screen here; this stub shows none and reads only the first product
     * in the params.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(SERVICE_DISCONNECTED, "Service disconnected.");
        }
        if (activity == null) {
            return new BillingResult(DEVELOPER_ERROR, "Activity is null.");
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        final boolean paid;
        synchronized (BillingClient.class) {
            paid = testPurchasesPaid;
        }
        main.post(() -> {
            if (!paid) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled the purchase."), null);
                return;
            }
            Purchase purchase = newPurchase(details, params);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(OK, ""), list);
        });
        return new BillingResult(OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        main.post(() -> {
            if (!connected) {
                listener.onConsumeResponse(new BillingResult(SERVICE_DISCONNECTED, "Service disconnected."), token);
                return;
            }
            boolean found = false;
            synchronized (BillingClient.class) {
                for (Iterator<Owned> it = owned.iterator(); it.hasNext(); ) {
                    if (it.next().purchase.getPurchaseToken().equals(token)) {
                        it.remove();
                        found = true;
                        break;
                    }
                }
            }
            listener.onConsumeResponse(found ? new BillingResult(OK, "") : new BillingResult(ITEM_NOT_OWNED, "Item not owned."), token);
        });
    }

    /**
     * Every requested product id comes back with the same price, whereas Play returns details only
     * for products set up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList()) {
            String price = String.format(Locale.US, "$%.2f", PRICE_MICROS / 1_000_000d);
            list.add(new ProductDetails(product.productId, product.productType,
                    new ProductDetails.OneTimePurchaseOfferDetails(price, PRICE_MICROS, PRICE_CURRENCY)));
        }
        main.post(() -> {
            if (!connected) {
                listener.onProductDetailsResponse(new BillingResult(SERVICE_DISCONNECTED, "Service disconnected."), new ArrayList<>());
            } else {
                listener.onProductDetailsResponse(new BillingResult(OK, ""), list);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> {
            if (!connected) {
                listener.onQueryPurchasesResponse(new BillingResult(SERVICE_DISCONNECTED, "Service disconnected."), new ArrayList<>());
                return;
            }
            List<Purchase> list = new ArrayList<>();
            synchronized (BillingClient.class) {
                for (Owned entry : owned) {
                    if (entry.productType.equals(params.getProductType())) {
                        list.add(entry.purchase);
                    }
                }
            }
            listener.onQueryPurchasesResponse(new BillingResult(OK, ""), list);
        });
    }

    private Purchase newPurchase(ProductDetails details, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            json.put("packageName", context.getPackageName());
            json.put("productId", details.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            // The signature is empty, unlike Play's purchases, which carry a signature of this
            // JSON.
            Purchase purchase = new Purchase(json.toString(), "");
            synchronized (BillingClient.class) {
                owned.add(new Owned(purchase, details.productType()));
            }
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Owned {
        final Purchase purchase;
        final String productType;

        Owned(Purchase purchase, String productType) {
            this.purchase = purchase;
            this.productType = productType;
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * This stub ignores the call, but the public library's build() throws when pending
         * purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
