/*
 * Binds billing product rows to a RecyclerView, one row per IapProductDetails. Each row shows the
 * name with its type, the price and a purchased check mark, and a row click is forwarded as the
 * underlying ProductDetails. The list is held by reference, so changes the owner makes show after
 * the next rebind.
 */
package kr.co.lanrelia.daview.iap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

import kr.co.lanrelia.daview.R;

public class InAppAdapter extends RecyclerView.Adapter<InAppAdapter.ViewHolder> {
    private final List<IapProductDetails> productDetailsList;
    private final OnItemClickListener onItemClickListener;

    public InAppAdapter(List<IapProductDetails> productDetailsList, OnItemClickListener onItemClickListener) {
        this.productDetailsList = productDetailsList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_iap, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IapProductDetails productDetails = productDetailsList.get(position);
        // The name is followed by the stored type in parentheses, so a one-time product reads as
        // name(inapp).
        holder.productName.setText(productDetails.getProductDetails().getName() + "(" + productDetails.productType + ")");

        // A subscription shows the formatted price of the first pricing phase of its first offer,
        // with a monthly suffix. A one-time product shows its single formatted price.
        if(productDetails.getProductDetails().getProductType().equals(BillingClient.ProductType.SUBS)){
            holder.price.setText(productDetails.getProductDetails().getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "/매월");
        } else {
            holder.price.setText(productDetails.getProductDetails().getOneTimePurchaseOfferDetails().getFormattedPrice());
        }

        // Visibility is set in both branches because a recycled holder keeps the state of its
        // previous row.
        if (productDetails.isPurchased()) {
            holder.purchased.setVisibility(View.VISIBLE);
        } else {
            holder.purchased.setVisibility(View.GONE);
        }

        // The listener is set on each bind so that a recycled row reports its current product.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(productDetails.getProductDetails()));
    }

    @Override
    public int getItemCount() {
        return productDetailsList.size();
    }

    /**
     * Pairs a product's details with a purchased flag that the activity updates. productType is
     * passed in separately, and it is what the row label shows.
     */
    public static class IapProductDetails {
        private ProductDetails productDetails;
        private boolean isPurchased;
        private String productType;

        public IapProductDetails(ProductDetails productDetails, boolean isPurchased, String productType) {
            this.productDetails = productDetails;
            this.isPurchased = isPurchased;
            this.productType = productType;
        }

        public ProductDetails getProductDetails() {
            return productDetails;
        }

        public boolean isPurchased() {
            return isPurchased;
        }

        public void setPurchased(boolean purchased) {
            isPurchased = purchased;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }
    }

    /**
     * Looks up the row views once per inflated row, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView price;
        ImageView purchased;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productName);
            price = itemView.findViewById(R.id.priceTextView);
            purchased = itemView.findViewById(R.id.iv_checked);
        }
    }

    /**
     * Receives the ProductDetails of a clicked row; the activity passes it on to buy.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductDetails productDetails);
    }
}
