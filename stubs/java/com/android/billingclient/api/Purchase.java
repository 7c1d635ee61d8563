// Stand-in for Google Play Billing's Purchase, read from its original JSON: a() = orderId,
// b() = originalJson, e() = purchase token, f() = signature, plus the unobfuscated getters the SDK
// also calls. getPurchaseState(): 1 purchased, 2 pending, 0 unspecified.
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

    public String a() {
        String orderId = json.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String b() {
        return originalJson;
    }

    public String e() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public String f() {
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
        return b();
    }

    public List<String> getProducts() {
        return json.has("productId") ? Collections.singletonList(json.optString("productId")) : Collections.emptyList();
    }

    public String getPurchaseToken() {
        return e();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
