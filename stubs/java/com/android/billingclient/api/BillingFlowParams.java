// Stand-in for Google Play Billing's BillingFlowParams and its ProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final String obfuscatedAccountId;
    final String obfuscatedProfileId;

    private BillingFlowParams(List<ProductDetailsParams> list, String accountId, String profileId) {
        this.productDetailsParamsList = list;
        this.obfuscatedAccountId = accountId;
        this.obfuscatedProfileId = profileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;
        private String accountId;
        private String profileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.accountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.profileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            if (list == null || list.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(Collections.unmodifiableList(new ArrayList<>(list)), accountId, profileId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            /**
             * This stub has no setOfferToken, unlike the library's builder, which needs an offer
             * token for subscription products.
             */
            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new IllegalArgumentException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
