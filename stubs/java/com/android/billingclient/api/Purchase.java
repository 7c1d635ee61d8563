// Stand-in for Google Play Billing's Purchase, read from its original JSON.
// getPurchaseState(): 1 purchased, 2 pending, 0 unspecified.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOrderId() {
        String orderId = json.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public String getSignature() {
        return signature;
    }

    public int getPurchaseState() {
        switch (json.optInt("purchaseState", 1)) {
            case 0:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * This stub reads only a single "productId", while the library also reads a "productIds" array
     * for multi-product purchases.
     */
    public List<String> getProducts() {
        return json.has("productId") ? Collections.singletonList(json.optString("productId")) : Collections.emptyList();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
