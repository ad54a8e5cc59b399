/*
 * Lets the user buy one-time sponsorship items and a subscription through the Play Billing
 * library, and shows which ones they already own. onCreate builds the BillingClient with
 * purchasesUpdatedListener. connectToBillingClient then fetches product details for both types
 * into iapProductDetailsList and subsProductDetailsList, and each list is rendered by its own
 * InAppAdapter. A row click calls buy, and the result comes back through purchasesUpdatedListener
 * to verifySubPurchase. The restore button queries owned purchases, and updatePurchaseDetails
 * flags matching rows and rebuilds the adapters through callUpdateUI. The PURCHASED_PRODUCT
 * preference carries ownership across visits and drives the sponsor label in onResume.
 */
package kr.co.lanrelia.daview.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.lanrelia.daview.Common;
import kr.co.lanrelia.daview.MainActivity;
import kr.co.lanrelia.daview.databinding.ActivityIapBinding;
import kr.co.lanrelia.daview.util.TelegramSenderHelper;

public class IapActivity extends AppCompatActivity {

    private Context mContext;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private InAppAdapter adapter;
    private InAppAdapter subsAdapter;
    private ActivityIapBinding binding;
    /**
     * Rows for one-time products. showProductList fills this list and updatePurchaseDetails
     * replaces it, and each adapter built from it reads it by reference.
     */
    private List<InAppAdapter.IapProductDetails> iapProductDetailsList = new ArrayList<>();
    private List<InAppAdapter.IapProductDetails> subsProductDetailsList = new ArrayList<>();
    /**
     * Taken once when the activity is constructed. It is used both to register the back callback
     * and to dispatch a back press from the toolbar.
     */
    private final OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityIapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mContext = this;
        // Back presses always finish this screen instead of following default navigation. The
        // toolbar handler below relies on this when it dispatches a back press.
        onBackPressedDispatcher.addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);  // 뒤로 가기 버튼 활성화
        }
        binding.toolbar.setNavigationOnClickListener(view -> {
            // When no other activity sits below this one in the task, going up opens MainActivity
            // so the user does not leave the app. Otherwise a back press is dispatched, which runs
            // the callback registered above.
            if (isTaskRoot()) {
                // 액티비티 스택이 비어 있을 경우, 원하는 액티비티로 이동
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            } else {
                // 액티비티 스택에 다른 액티비티가 있을 경우, 기존 동작대로 이전 액티비티로 이동
                onBackPressedDispatcher.onBackPressed();
            }

            // Runs on both branches. In the back-press branch the callback has already called
            // finish.
            finish();
        });

        binding.rvProductList.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rvSubsProductList.setLayoutManager(new LinearLayoutManager(mContext));

        // 모든 업데이트를 수신하는 리스너 (콜백)
        purchasesUpdatedListener = (billingResult, purchases) -> {
            Log.d("FirebaseMessaging", "[Billing] 모든 구매 관련 업데이트를 수신한다.");
            // Receives the outcome of every launchBillingFlow call on this client. On OK each
            // returned purchase goes to verifySubPurchase, while cancellation and other codes are
            // only logged.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // 구매 성공
                    Log.i("FirebaseMessaging", String.valueOf(purchases));
                    this.verifySubPurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // 구매 취소 (user canceled)
                Log.d("FirebaseMessaging", "[Billing] 사용자 취소");
            } else {
                // 기타 에러
                Log.d("FirebaseMessaging", "[Billing] 다른 이유");
            }
        };

        // The client is built once per activity, and onDestroy releases it. The listener above
        // receives all purchase updates for this client.
        billingClient = BillingClient.newBuilder(mContext)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // Product lists load only after this connection succeeds, so the loading indicator stays
        // visible until a query callback hides it.
        connectToBillingClient();

        binding.btnRestore.setOnClickListener(view -> {
            // Runs two independent queries, one per product type. Each non-empty result reconciles
            // only its own list, and an empty result leaves that list's rows and flags as they
            // were.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (billingResult, list) -> {
                        Log.d("FirebaseMessaging", "[Billing] 구매내역1\n" + list);
                        if (list.size() > 0) {
                            updatePurchaseDetails(list, BillingClient.ProductType.INAPP);
                        }
                    }
            );

            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    (billingResult, list) -> {
                        Log.d("FirebaseMessaging", "[Billing] 구매내역2\n" + list);
                        if (list.size() > 0) {
                            updatePurchaseDetails(list, BillingClient.ProductType.SUBS);
                        }
                    }
            );
        });

        // Opens the store's subscription management page through an ACTION_VIEW intent. Nothing
        // here tracks what the user does there.
        binding.btManageSubscription.setOnClickListener(view -> {
            String url = "https://play.google.com/store/account/subscriptions";
            Context context = view.getContext();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        });
    }

    /**
     * Reconciles owned purchases with the rows already loaded for one product type. A row is
     * marked purchased when any purchase's productId matches its product id, and otherwise its
     * flag is cleared. For example, with rows iap_sponsor_01 to 03 and one purchase of
     * iap_sponsor_02, only the second row is checked. Each match also stores its id in
     * PURCHASED_PRODUCT, so when several rows match, the last one wins.
     */
    private void updatePurchaseDetails(List<Purchase> purchaseList, String productType) {

        List<InAppAdapter.IapProductDetails> tempIapProductDetailsList = new ArrayList<>();
        List<Purchase> purchasedList = new ArrayList<>();
        List<InAppAdapter.IapProductDetails> targetProductDetailsList;

        if (productType.equals(BillingClient.ProductType.INAPP)) {
            targetProductDetailsList = iapProductDetailsList;
        } else {
            targetProductDetailsList = subsProductDetailsList;
        }

        for (InAppAdapter.IapProductDetails productDetails : targetProductDetailsList) {
            boolean isPurchased = false;
            for (Purchase purchase : purchaseList) {
                String json_string = purchase.getOriginalJson();
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(json_string, JsonObject.class);
                // get returns the JSON element, and its string form keeps the quotes, so
                // "iap_sponsor_01" becomes iap_sponsor_01 once every double quote is stripped.
                String productId = String.valueOf(jsonObject.get("productId")).replaceAll("\"", "");

                if (productDetails.getProductDetails().getProductId().equals(productId)) {
                    productDetails.setPurchased(true);
                    isPurchased = true;
                    Common.savePrefVariable("PURCHASED_PRODUCT", productId, true);
                    // Stops at the first match, so further purchases of the same product change
                    // nothing.
                    break;
                }
            }
            if(!isPurchased){
                productDetails.setPurchased(false);
            }

            // The same row objects are kept in the same order; only their flags change.
            tempIapProductDetailsList.add(productDetails);
        }

        if (productType.equals(BillingClient.ProductType.INAPP)) {
            // Replacing the field matters because callUpdateUI builds the new adapter from the
            // field, not from the list argument.
            iapProductDetailsList = tempIapProductDetailsList;
            Log.d("FirebaseMessaging", " =========== callUpdateUI : ");
            callUpdateUI(BillingClient.ProductType.INAPP, tempIapProductDetailsList);
        } else {
            subsProductDetailsList = tempIapProductDetailsList;
            Log.d("FirebaseMessaging", " =========== callUpdateUI : ");
            callUpdateUI(BillingClient.ProductType.SUBS, tempIapProductDetailsList);
        }
    }

    /**
     * Swaps in a fresh adapter for the given type. It then hides the loading indicator, shows the
     * sponsor label and shows the thank-you toast.
     */
    private void callUpdateUI(String productType, List<InAppAdapter.IapProductDetails> productDetailsList){
        // runOnUiThread runs the block at once on the main thread, or posts it there from any
        // other thread, so the view changes always happen on the main thread.
        runOnUiThread(() -> {
            if (productType.equals(BillingClient.ProductType.INAPP)) {
                this.adapter = new InAppAdapter(iapProductDetailsList, item -> {
                    Log.d("FirebaseMessaging", "item Clicked " + item);
                    buy(item);
                });
                binding.rvProductList.setAdapter(this.adapter);
            } else {
                this.subsAdapter = new InAppAdapter(subsProductDetailsList, item -> {
                    Log.d("FirebaseMessaging", "item Clicked " + item);
                    buy(item);
                });
                binding.rvSubsProductList.setAdapter(this.subsAdapter);
            }

            binding.loadingIndicator.setVisibility(View.GONE);
            Log.d("FirebaseMessaging", "Before setting visibility: " + binding.tvIsSponsor.getVisibility());
            binding.tvIsSponsor.setVisibility(View.VISIBLE);
            Log.d("FirebaseMessaging", "After setting visibility: " + binding.tvIsSponsor.getVisibility());
            Toasty.success(mContext, "이미 후원해 주셨네요.\n후원해주셔서 감사합니다.").show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so returning from a purchase or from the subscription page
        // refreshes the label from the stored value. An empty value hides the label, and anything
        // else shows it.
        if(Common.readPrefVariable("PURCHASED_PRODUCT").equals("")) {
            binding.tvIsSponsor.setVisibility(View.GONE);
        } else {
            binding.tvIsSponsor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the loading indicator, then starts the asynchronous connection. Only a successful
     * setup triggers the two product queries; otherwise the indicator is left visible.
     */
    private void connectToBillingClient() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // These literals equal BillingClient.ProductType.INAPP and SUBS, which
                    // showProductList compares against.
                    showProductList("inapp");
                    showProductList("subs");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 다음에 대한 요청에서 연결을 다시 시작하려고
                // 시도합니다.
                Log.d("FirebaseMessaging", "다음에 대한 요청에서 연결을 다시 시작하려고 시도합니다.");
            }
        });
    }

    /**
     * Queries product details for a fixed id list per type. It appends one row for each returned
     * product, marked not purchased, to that type's list. It then builds the adapter, and on the
     * UI thread attaches it and hides the loading indicator. Ids the store does not return get no
     * row, and whichever of the two queries finishes first hides the indicator.
     */
    private void showProductList(String productType) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        if (productType.equals(BillingClient.ProductType.INAPP)) {
            // Fixed one-time product ids, sent together in a single request.
            List<String> ids_iap = Arrays.asList("iap_sponsor_01", "iap_sponsor_02", "iap_sponsor_03");
            for (String productId : ids_iap) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        Log.i("FirebaseMessaging", "[Billing] Fetch Success 상품 목록: " + productDetailsList);

                        for (ProductDetails item : productDetailsList) {
                            InAppAdapter.IapProductDetails productDetails = new InAppAdapter.IapProductDetails(item, false, item.getProductType());
                            iapProductDetailsList.add(productDetails);
                        }

                        this.adapter = new InAppAdapter(iapProductDetailsList, item -> {
                            Log.d("FirebaseMessaging", "item Clicked " + item);
                            buy(item);
                        });

                        runOnUiThread(() -> {
                            binding.rvProductList.setAdapter(this.adapter);
                            binding.loadingIndicator.setVisibility(View.GONE);
                        });
                    });

        } else {
            // The single subscription id. Its subs_ prefix is what verifySubPurchase uses to tell
            // subscriptions apart.
            List<String> ids_subs = Arrays.asList("subs_product_01");
            for (String productId : ids_subs) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                );
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        Log.i("FirebaseMessaging", "[Billing] Fetch Success 상품 목록: " + productDetailsList);

                        for (ProductDetails item : productDetailsList) {
                            InAppAdapter.IapProductDetails productDetails = new InAppAdapter.IapProductDetails(item, false, item.getProductType());
                            subsProductDetailsList.add(productDetails);
                        }

                        this.subsAdapter = new InAppAdapter(subsProductDetailsList, item -> {
                            Log.d("FirebaseMessaging", "item Clicked " + item);
                            buy(item);
                        });

                        runOnUiThread(() -> {
                            binding.rvSubsProductList.setAdapter(this.subsAdapter);
                            binding.loadingIndicator.setVisibility(View.GONE);
                        });
                    });
        }
    }

    /**
     * Starts the store's purchase dialog for a row's product. The result arrives later through
     * purchasesUpdatedListener, not from this method.
     */
    private void buy(ProductDetails item) {
        if(item.getProductType().equals(BillingClient.ProductType.SUBS)){
            // A subscription needs an offer token, and this takes the first offer listed for the
            // product. One-time products need no token.
            String offerToken = item.getSubscriptionOfferDetails().get(0).getOfferToken();

            ImmutableList productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(item)
                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                    // for a list of offers that are available to the user
                                    .setOfferToken(offerToken)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Launch the billing flow
            BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        } else{
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(item)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
        }
    }

    /**
     * Handles each purchase returned by the purchase flow. Ids containing subs_ pass through with
     * no action, and other purchases not yet acknowledged are acknowledged. On success, each
     * product id in the purchase is stored in PURCHASED_PRODUCT, written as a USER_LEVEL cookie
     * for Common.server_url and reported through TelegramSenderHelper. A failed acknowledgement is
     * logged and reported the same way.
     */
    void verifySubPurchase(Purchase purchase) {
        String json_string = purchase.getOriginalJson();
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(json_string, JsonObject.class);
        String productId = String.valueOf(jsonObject.get("productId")).replaceAll("\"", "");
        JsonElement autoRenewing = jsonObject.get("autoRenewing");
        Log.d("FirebaseMessaging", "autoRenewing: ");
        Log.d("FirebaseMessaging", String.valueOf(autoRenewing));

        // Already acknowledged purchases skip everything below, so the preference and cookie are
        // not rewritten for them here.
        if (!productId.contains("subs_")) {
            // 구독이 아닌 구매의 acknowledge 처리
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgeParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (String pur : purchase.getProducts()) {
                            Log.d("TAG", "Purchase is successful " + pur);
                            Common.savePrefVariable("PURCHASED_PRODUCT", pur, true);

                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptCookie(true);
                            Log.d(Common.TAG, "setCookie .server_url: " + Common.server_url);

                            String host_name = Common.server_url.split("://")[1].split(":")[0];
                            cookieManager.setCookie(Common.server_url, "USER_LEVEL=" + pur + "; Domain=" + host_name);

                            String messageToSend = "인앱구매 성공 " + pur + " ==================\n" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage();
                            TelegramSenderHelper.sendMessage(messageToSend);
                        }
                    } else {
                        Log.e("FirebaseMessaging", "인앱구매 실패?==================");
                        Log.e("FirebaseMessaging", billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        String messageToSend = "인앱구매 실패==================\n" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage();
                        TelegramSenderHelper.sendMessage(messageToSend);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // endConnection is only called on a ready client, so an activity whose connection never
        // succeeded skips it.
        if (billingClient != null && billingClient.isReady()){
            billingClient.endConnection();
        }
    }
}
