// Stand-in for Google Play Billing's QueryPurchasesParams (obfuscated name u.h_2): a() = newBuilder,
// builder b(type) = setProductType ("inapp"/"subs"), a() = build.
package u;

public final class h_2 {
    private final String productType;

    private h_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        public h_2 a() {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new h_2(productType);
        }
    }
}
