// Stand-in for Google Play billing's product (see BillingClient). A one-time product has one
// offer; a subscription has one offer with one pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {

    private final String productId;
    private final String name;
    private final String productType;
    private final String formattedPrice;

    public ProductDetails(String productId, String name, String productType, String formattedPrice) {
        this.productId = productId;
        this.name = name;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + ", " + formattedPrice + "}";
    }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public final class SubscriptionOfferDetails {
        public String getOfferToken() {
            // Made from the product id here ("gold" gives "gold-offer"); Play Billing issues its
            // own tokens.
            return productId + "-offer";
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            // One phase at the product's price here; Play Billing can list several, such as a
            // trial then the base price.
            return Collections.singletonList(new PricingPhase());
        }
    }

    public final class PricingPhase {
        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
