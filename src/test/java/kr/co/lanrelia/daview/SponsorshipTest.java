/*
 * Checks the sponsorship screen reached through the bridge's callIap(), using a BillingClient
 * preset with one one-time and one subscription product and a MockWebServer for the payment
 * report. setUp resets billing, registers the products, starts the report server, writes its URL,
 * token and chat id into system properties and opens a post page. openSponsorship() then calls
 * callIap(), idles and builds the IapActivity from the started intent. A purchase recorded before
 * the screen opens decides whether a tap buys or does nothing.
 */
package kr.co.lanrelia.daview;

import static kr.co.lanrelia.daview.BrowserTest.POST;
import static kr.co.lanrelia.daview.BrowserTest.idle;
import static kr.co.lanrelia.daview.BrowserTest.open;
import static kr.co.lanrelia.daview.BrowserTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import kr.co.lanrelia.daview.iap.IapActivity;
import kr.co.lanrelia.daview.util.SharedPrefHelper;
import kr.co.lanrelia.daview.util.TeraJsBridge;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sponsorship screen as the JS bridge's callIap() opens it. */
@RunWith(RobolectricTestRunner.class)
public class SponsorshipTest {

    /**
     * A purchase of the one-time product that is not yet acknowledged, so the test can see the app
     * acknowledge it.
     */
    private static final String PURCHASE = "{\"productId\":\"iap_sponsor_01\",\"purchaseToken\":\"token-1\","
            + "\"acknowledged\":false,\"autoRenewing\":false}";
    private final MockWebServer telegram = new MockWebServer();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetCommon();
        // Cleared first so products and purchases from an earlier test do not carry over.
        BillingClient.reset();
        BillingClient.addProduct(new ProductDetails("iap_sponsor_01", "커피 한 잔", BillingClient.ProductType.INAPP, "₩1,200"));
        BillingClient.addProduct(new ProductDetails("subs_product_01", "매월 후원", BillingClient.ProductType.SUBS, "₩3,300"));
        telegram.start();
        // Set before the page opens so the report request goes to the local server; bot_token and
        // chat_id show up in the request path and body.
        System.setProperty("telegram.api_url", telegram.url("/").toString());
        System.setProperty("telegram.bot_token", "TEST");
        System.setProperty("telegram.chat_id", "42");
        main = open(POST);
    }

    @After
    public void tearDown() throws Exception {
        telegram.shutdown();
    }

    private IapActivity openSponsorship() {
        ((TeraJsBridge) web().getJavascriptInterface("HybridBridge")).callIap();
        idle();
        // Builds IapActivity from the intent MainActivity started, so the screen is reached the
        // same way a page would reach it.
        return Robolectric.buildActivity(IapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View row(IapActivity activity, int listId) {
        // Returns the first row of the list with that id.
        return TestSupport.row(activity.findViewById(listId), 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void productsAreListedAndATapWithoutPaymentChangesNothing() {
        IapActivity activity = openSponsorship();
        View oneTime = row(activity, R.id.rvProductList);
        // The one-time product's name carries its type in brackets; the subscription's price
        // carries a per-month suffix.
        assertEquals("커피 한 잔(inapp)", text(oneTime, R.id.productName));
        assertEquals("₩1,200", text(oneTime, R.id.priceTextView));
        assertEquals("₩3,300/매월", text(row(activity, R.id.rvSubsProductList), R.id.priceTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.tvIsSponsor).getVisibility());

        oneTime.performClick();
        idle();
        // With no purchase recorded, a tap stores no product and sends no report.
        assertEquals("", SharedPrefHelper.getString("PURCHASED_PRODUCT", "", activity));
        assertEquals(0, telegram.getRequestCount());
    }

    @Test
    public void paidPurchaseIsAcknowledgedRememberedAndReported() throws Exception {
        Purchase purchase = new Purchase(PURCHASE);
        BillingClient.recordPurchase(purchase);
        IapActivity activity = openSponsorship();
        row(activity, R.id.rvProductList).performClick();
        idle();

        // A tap with a recorded purchase should acknowledge it, store its product id, set a
        // USER_LEVEL cookie and send one report.
        assertTrue(purchase.isAcknowledged());
        assertEquals("iap_sponsor_01", SharedPrefHelper.getString("PURCHASED_PRODUCT", "", activity));
        assertTrue(CookieManager.getInstance().getCookie(POST).contains("USER_LEVEL=iap_sponsor_01"));
        // Waits up to five seconds for the report; takeRequest returns null if none arrives, which
        // fails the next line.
        RecordedRequest sent = telegram.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/botTEST/sendMessage", sent.getPath());
        String body = URLDecoder.decode(sent.getBody().readUtf8(), StandardCharsets.UTF_8);
        // The form body is URL-decoded before comparing, so the chat id and the Korean message
        // text can be read directly.
        assertTrue(body, body.startsWith("chat_id=42&text=인앱구매 성공 iap_sponsor_01"));

        // Clearing cookies and reopening shows the USER_LEVEL cookie is set again from the stored
        // product, not left over from the purchase.
        CookieManager.getInstance().removeAllCookies(null);
        open(POST);
        assertTrue(CookieManager.getInstance().getCookie(POST).contains("USER_LEVEL=iap_sponsor_01"));
    }

    @Test
    public void restoreMarksThePurchasedRowAndShowsTheSponsorLabel() throws Exception {
        BillingClient.recordPurchase(new Purchase(PURCHASE));
        IapActivity activity = openSponsorship();
        // Restore should find the recorded purchase, tick its row, show the sponsor label and
        // store the product id.
        activity.findViewById(R.id.btnRestore).performClick();
        idle();

        assertEquals(View.VISIBLE, row(activity, R.id.rvProductList).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvIsSponsor).getVisibility());
        assertEquals("iap_sponsor_01", SharedPrefHelper.getString("PURCHASED_PRODUCT", "", activity));
    }
}
