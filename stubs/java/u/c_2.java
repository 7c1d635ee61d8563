// Stand-in for Google Play Billing's ConsumeParams (obfuscated name u.c_2): b() = newBuilder,
// builder b(token) = setPurchaseToken, a() = build.
package u;

public final class c_2 {
    private final String purchaseToken;

    private c_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public c_2 a() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            return new c_2(purchaseToken);
        }
    }
}
