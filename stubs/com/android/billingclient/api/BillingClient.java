// Stand-in for Google Play billing (a billing service, not rebuilt); it answers unpaid. The
// connection succeeds. Product queries answer from a catalogue that is empty unless a test's own
// call to addProduct() fills it. There are no purchases unless a test's own call to
// recordPurchase() records one: a billing flow then delivers the recorded purchase of its product
// to the PurchasesUpdatedListener, and otherwise ends as cancelled by the user.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<ProductDetails> catalogue = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Puts a product into the store's catalogue; only tests call this. */
    public static void addProduct(ProductDetails product) {
        catalogue.add(product);
    }

    /** Records a purchase as the store would after a paid flow; only tests call this. */
    public static void recordPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** Empties the catalogue and the purchases; only tests call this. */
    public static void reset() {
        catalogue.clear();
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup finishes before this returns; the library reports it later, asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            for (ProductDetails details : catalogue) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            for (ProductDetails details : catalogue) {
                if (purchase.getProducts().contains(details.getProductId())
                        && details.getProductType().equals(params.getProductType())) {
                    found.add(purchase);
                    break;
                }
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams product : params.getProductDetailsParamsList()) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(product.getProductDetails().getProductId())) {
                    bought.add(purchase);
                }
            }
        }
        if (bought.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token"));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op here; the library's build() throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
