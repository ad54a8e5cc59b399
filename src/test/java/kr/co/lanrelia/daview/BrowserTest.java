/*
 * Drives MainActivity under Robolectric, where the web view loads nothing. Pages are finished by
 * calling the web view client by hand and new windows by calling the chrome client, and results
 * are read from the shadow web view and from the next started activity. The helpers open the
 * screen as the home list does, run the main looper, press dialog buttons and build requests. Each
 * test starts from reset Common state, since the screen keeps its state in Common's static fields
 * and in MainActivity.webView.
 */
package kr.co.lanrelia.daview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Map;

import kr.co.lanrelia.daview.util.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser screen as the home list or a link from outside opens it: its toolbars, links, child
 * window, back key, first-run guide and swipe settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * A post page; its home is the same URL cut down to scheme, host and a slash.
     */
    static final String POST = "https://damoang.net/free/1";

    @Before
    public void setUp() {
        // Common's fields are static and would otherwise carry values from one test into the next.
        TestSupport.resetCommon();
    }

    /** Opens the browser screen as a tap on a home list row does. */
    static MainActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_URL, url).putExtra(MainActivity.CALL_FROM_NATIVE, "Y");
        // setup takes the activity through create, start and resume before the looper is run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the main-thread tasks due within the next second of looper time, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static ShadowWebView web() {
        return shadowOf(MainActivity.webView);
    }

    static void pageFinished(String url) {
        // Robolectric's web view never loads a page, so the finish is delivered to the client
        // directly.
        web().getWebViewClient().onPageFinished(MainActivity.webView, url);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static WebResourceRequest request(String url) {
        // A minimal main-frame GET with a user gesture and no headers; only the URL differs from
        // call to call.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void loadsTheStartUrlWithAppCookiesAndHeadersAndFinishesThePage() {
        MainActivity activity = open(POST);
        // The start URL is expected to go out with the MODE and DEVICE headers from
        // BaseActivity.getCustomHeaders, and the same values are expected as cookies on the site's
        // root.
        assertEquals(POST, web().getLastLoadedUrl());
        assertEquals("APP", web().getLastAdditionalHttpHeaders().get("MODE"));
        assertEquals("ANDROID", web().getLastAdditionalHttpHeaders().get("DEVICE"));
        String cookies = CookieManager.getInstance().getCookie("https://damoang.net/");
        assertTrue(cookies, cookies.contains("MODE=APP") && cookies.contains("DEVICE=ANDROID"));

        // A deep link that is waiting when the page finishes is expected to load next and then be
        // cleared.
        Common.deep_link = "https://damoang.net/notice/5";
        pageFinished(POST);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar_parent).getVisibility());
        assertEquals(POST, MainActivity.titleText.getText().toString()); // the host gives a page its URL as title
        assertEquals(POST, Common.current_url);
        assertEquals("https://damoang.net/notice/5", web().getLastLoadedUrl());
        assertEquals("", Common.deep_link);
    }

    @Test
    public void appLinkFromOutsideResolvesToTheBrowserScreenAndOpensAfterTheStartPage() {
        // Resolution goes through the manifest's link filter, which must send the link to the
        // browser screen itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://damoang.net/free/42")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);

        Robolectric.buildActivity(MainActivity.class, link).setup();
        String start = RuntimeEnvironment.getApplication().getString(R.string.initURL);
        // A link from outside first loads the start page from R.string.initURL, and the link waits
        // until that page finishes.
        assertEquals(start, web().getLastLoadedUrl());
        pageFinished(start);
        assertEquals("https://damoang.net/free/42", web().getLastLoadedUrl());
    }

    @Test
    public void bottomBarButtons() {
        MainActivity activity = open(POST);
        pageFinished(POST);

        activity.findViewById(R.id.homeButton).performClick();
        // Home loads the site's root, the post URL cut to scheme, host and a slash.
        assertEquals("https://damoang.net/", web().getLastLoadedUrl());

        activity.findViewById(R.id.enlargeFont).performClick();
        int zoom = MainActivity.webView.getSettings().getTextZoom();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(found, "폰트 크게", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The bigger-font entry is expected to raise text zoom by 10, for example from 100 to 110.
        assertEquals(zoom + 10, MainActivity.webView.getSettings().getTextZoom());
        dialog().dismiss();

        activity.findViewById(R.id.refreshButton).performClick();
        assertEquals(1, web().getReloadInvocations());

        activity.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.myNoti).performClick();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Agreeing in the notification dialog subscribes the Promotion topic, which
        // Common.subscribeTopic records as push_Promotion = Y.
        assertEquals("Y", SharedPrefHelper.getString("push_Promotion", "", activity));
    }

    @Test
    public void topBarSharesOpensPinsAndCloses() {
        MainActivity activity = open(POST);
        pageFinished(POST);

        activity.findViewById(R.id.shareThisUrl).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent whose text is the current URL.
        assertEquals(POST, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.viewExternalBrowser).performClick();
        idle();
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(POST, external.getDataString());

        activity.findViewById(R.id.pinThisSite).performClick();
        idle();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Pinning stores the site's root under the key that DynamicActivity reads to skip the home
        // list at launch.
        assertEquals("https://damoang.net/", SharedPrefHelper.getString("PIN_THIS_SITE", "", activity));

        // The pin is cleared first, so closing is checked with no site pinned.
        SharedPrefHelper.setString("PIN_THIS_SITE", "", activity);
        activity.findViewById(R.id.closeThisSite).performClick();
        assertTrue(activity.isFinishing());
    }

    static void install(MainActivity activity, String packageName) {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = packageName;
        // Registers the package with Robolectric's package manager, so intent: links that name it
        // find it installed.
        shadowOf(activity.getPackageManager()).installPackage(installed);
    }

    @Test
    public void linksGoToTheirAppsAndSslErrorsAsk() {
        MainActivity activity = open(POST);
        WebView view = MainActivity.webView;

        // tel: and mailto: links are handed to the dialer and mail apps, and the client returns
        // true to keep them out of the web view.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, request("tel:0212345678")));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, request("mailto:a@b.kr")));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        install(activity, "kr.example.app");
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, request("intent://open#Intent;scheme=app;package=kr.example.app;end")));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.example.app", app.getPackage());
        assertEquals("app://open", app.getDataString());

        String missing = "intent://open#Intent;scheme=app;package=kr.example.missing;end";
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, request(missing)));
        // A missing package leads to its store page by id while the web view stays on the post.
        assertEquals("market://details?id=kr.example.missing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(POST, web().getLastLoadedUrl());

        int[] loads = {0};
        // Counts both loadUrl overloads, to show that an ordinary link is loaded exactly once,
        // with the app headers and with its fragment kept.
        WebView counting = new WebView(activity) {
            @Override public void loadUrl(String url) { loads[0]++; super.loadUrl(url); }
            @Override public void loadUrl(String url, Map<String, String> headers) { loads[0]++; super.loadUrl(url, headers); }
        };
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(counting, request("https://damoang.net/free/2#c_3")));
        assertEquals(1, loads[0]);
        assertEquals("https://damoang.net/free/2#c_3", shadowOf(counting).getLastLoadedUrl());
        assertEquals("APP", shadowOf(counting).getLastAdditionalHttpHeaders().get("MODE"));

        // SslErrorHandler has no public constructor, so it is built through reflection.
        android.webkit.SslErrorHandler ssl = org.robolectric.util.ReflectionHelpers.callConstructor(android.webkit.SslErrorHandler.class);
        web().getWebViewClient().onReceivedSslError(view, ssl,
                new android.net.http.SslError(android.net.http.SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, POST));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowSslErrorHandler shadowSsl = org.robolectric.shadow.api.Shadow.extract(ssl);
        // The dialog's positive button is expected to cancel the load and not to proceed.
        assertTrue(shadowSsl.wasCancelCalled());
        assertFalse(shadowSsl.wasProceedCalled());
    }

    /** A page asks for a new window; returns the web view the child window gave it. */
    static WebView openChild() {
        // The transport travels inside the message as the web view API requires; the chrome client
        // must fill it in and send the message, so after idling it holds the child's web view.
        WebView.WebViewTransport transport = MainActivity.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(web().getWebChromeClient().onCreateWindow(MainActivity.webView, false, true, message));
        idle();
        return transport.getWebView();
    }

    @Test
    public void childWindowOpensForANewWindowAndCloses() {
        MainActivity activity = open(POST);
        WebView child = openChild();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.childLayout).getVisibility());
        // The child's web view is expected to be the first view in the child layout.
        assertEquals(child, ((ViewGroup) activity.findViewById(R.id.childWebViewLayout)).getChildAt(0));

        shadowOf(child).getWebViewClient().onPageFinished(child, "https://damoang.net/login");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar_child).getVisibility());

        shadowOf(child).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // A window request from the child with no link and no gesture is expected to be refused.
        assertFalse(shadowOf(child).getWebChromeClient().onCreateWindow(child, false, false, Message.obtain()));

        install(activity, "kr.example.app");
        assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child,
                request("intent://open#Intent;scheme=app;package=kr.example.app;component=kr.example.app/.Inner;end")));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent app = shadowOf(activity).getNextStartedActivity();
        // An intent: link that names a component asks first, and is then launched with the
        // component removed and the browsable category added, so only activities that accept links
        // can take it.
        assertEquals(null, app.getComponent());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));

        activity.findViewById(R.id.mainCloseButton).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.childLayout).getVisibility());
    }

    @Test
    public void fileUploadOffersTheGalleryAndTheCameraWhenAllowed() {
        MainActivity activity = open(POST);
        WebView child = openChild();
        android.webkit.WebChromeClient chrome = shadowOf(child).getWebChromeClient();

        assertTrue(chrome.onShowFileChooser(child, uris -> { }, null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Without the camera permission the chooser offers only the content picker, with no extra
        // intents.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "kr.example.camera";
        camera.activityInfo.name = "kr.example.camera.Capture";
        // Once the permission is granted and a capture activity is known, the first extra intent
        // is that capture, writing its picture to a content URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        assertTrue(chrome.onShowFileChooser(child, uris -> { }, null));
        Intent capture = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", capture.<Uri>getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).getScheme());
    }

    private static void back(MainActivity activity) {
        // Sends a full key press, the down event and then the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backKeyClosesTheChildThenAsksThePageGoesHomeOrExits() {
        MainActivity activity = open(POST);
        openChild();
        // A back press with a child window open is expected to close the child window first.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.childLayout).getVisibility());

        web().pushEntryToHistory(POST);
        web().pushEntryToHistory("https://damoang.net/free/2");
        MainActivity.webView.loadUrl("https://damoang.net/free/2");
        back(activity);
        // With history and no matching entry, back asks the page through its getBack script
        // instead of moving back itself.
        assertEquals("javascript:getBack();", web().getLastLoadedUrl());

        // go_main_url is given here as a comma-separated list; with an entry that matches the
        // current URL, back returns to the post and the screen stays open.
        Common.go_main_url = "notice, free/2";
        MainActivity.webView.loadUrl("https://damoang.net/free/2");
        back(activity);
        assertEquals(POST, web().getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        MainActivity.webView.loadUrl("https://damoang.net/");
        back(activity);
        // On the site's root the back key finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunGuideShowsUntilAgreedAndSubscribes() {
        MainActivity activity = open(POST);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_guide_popup).getVisibility());
        activity.findViewById(R.id.agreeButton).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.app_guide_popup).getVisibility());
        assertEquals("Y", SharedPrefHelper.getString("push_Notice", "", activity));
        assertEquals("Y", SharedPrefHelper.getString("push_Android", "", activity));

        // The agreement is kept in the preference file beyond the activity, so a second open skips
        // the guide.
        MainActivity again = open(POST);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.app_guide_popup).getVisibility());
    }

    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Four events 10 ms apart at y 300, so the move is purely horizontal and fast.
        float[] xs = {fromX, fromX + (toX - fromX) / 3, fromX + 2 * (toX - fromX) / 3, toX};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 300, 0));
        }
    }

    @Test
    public void swipeSettingsAreSavedAndUsedByTheWebView() {
        MainActivity main = open(POST);
        main.findViewById(R.id.settingsButton).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.SeekBar threshold = settings.findViewById(R.id.seekBarSwipeThreshold);
        // Moving the bar updates the field, the preference and Common together.
        threshold.setProgress(300);
        assertEquals("300", ((android.widget.EditText) settings.findViewById(R.id.tv_area)).getText().toString());
        ((android.widget.EditText) settings.findViewById(R.id.tv_vibrate)).setText("40");
        // Typing 40 in the field is expected to move the vibrate bar, whose listener then saves
        // the value.
        assertEquals(40, ((android.widget.SeekBar) settings.findViewById(R.id.seekBarVibrateValue)).getProgress());
        assertEquals(300, SharedPrefHelper.getInt("SWIPE_THRESHOLD", 0, settings));
        assertEquals(40, SharedPrefHelper.getInt("VIBERATE_VALUE", 0, settings));

        web().pushEntryToHistory(POST);
        web().pushEntryToHistory("https://damoang.net/free/2");
        // From 100 to 300 moves 200 px, which is not past the 300 threshold, so there is no back;
        // from 50 to 500 moves 450 and goes back once, vibrating for the saved 40 ms.
        fling(MainActivity.webView, 100, 300);
        assertEquals(0, web().getGoBackInvocations());
        fling(MainActivity.webView, 50, 500);
        assertEquals(1, web().getGoBackInvocations());
        assertEquals(40, shadowOf(main.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }
}
