/*
 * Runs the app's main screen: a main web view that loads a start URL, plus a sliding child web
 * view that shows pages the main page opens as new windows. The start URL comes from a pinned
 * site, an incoming extra or a string resource. onCreate sets up Firebase remote config, auth and
 * messaging, builds the toolbar, attaches the bridge and clients, sets cookies and then loads the
 * page. Incoming intents store push fields and deep links in static fields and in Common. Views,
 * the child view and the activity are static, so setUpWidgets and the mainActivity assignment must
 * run before static helpers such as openChildWindow or closeChild. The child view sends intent:,
 * market: and other non-web links to outside apps, and upload picks return to the page through
 * onActivityResult.
 */
package kr.co.lanrelia.daview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.lanrelia.daview.util.IntentUnit;
import kr.co.lanrelia.daview.util.SharedPrefHelper;
import kr.co.lanrelia.daview.util.SimpleOrientationListener;
import kr.co.lanrelia.daview.util.TeraJsBridge;
import kr.co.lanrelia.daview.util.TeraWebChromeClient;
import kr.co.lanrelia.daview.util.TeraWebView;
import kr.co.lanrelia.daview.util.TeraWebViewClient;
import kr.co.lanrelia.daview.util.ZUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers called without a receiver below, such as readPrefVariable, savePrefVariable,
 * subscribeTopic, printAllPrefVariables and getCustomHeaders, are inherited rather than declared
 * in this class.
 */
public class MainActivity extends BaseActivity {

    private final long FINISH_INTERVAL_TIME = 2000;
    private long backPressedTime = 0;
    /**
     * Intent extra key; when its value is "Y" and a site is pinned, onCreate loads EXTRA_URL
     * instead of the pinned URL.
     */
    public static final String CALL_FROM_NATIVE          = "call_from_native";
    /**
     * One request code (3001) serves the chooser launch and the permission requests in
     * onShowFileChooser, and the match in onActivityResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_FILE_CHOOSER = 3001;
    /**
     * The parent bar tracks the main view's load progress through webChromeClient; the child bar
     * tracks the child view and is hidden in its onPageFinished.
     */
    public static ProgressBar mProgressBarParent;
    public static ProgressBar mProgressBarChild;
    private final int MY_PERMISSIONS_REQUEST_READ_PHONE_NUMBERS = 2001;
    public static TextView titleText;
    public static ImageButton backButton;
    public static ImageButton forwardButton;
    public static ImageButton pinThisSite;
    public static ImageButton closeThisSite;
    public static ImageButton homeButton;
    /**
     * Container that openChildWindow adds each new child WebView to and closeChild removes it
     * from; childLayout is the sliding panel around it.
     */
    private static RelativeLayout childWebViewLayout;
    public static RelativeLayout childLayout;
    public static TeraWebView webView;
    /**
     * The current child WebView, replaced by each openChildWindow call and destroyed when the
     * close animation ends; goBack, goForward and changeBackForwardButtonState all act on
     * whichever child was created last.
     */
    private static WebView newView;
    private FirebaseAuth mAuth;
    private LinearLayout appGuideLayout;
    public static View dimmedLayer;
    private Button agreeButton;

    private TeraWebChromeClient webChromeClient;
    private SimpleOrientationListener mOrientationListener;
    public static SwipeRefreshLayout refreshLayout;
    public static ImageButton enlargeFont;
    /**
     * Set by the fullscreen toggle callback; the orientation listener and the back key change the
     * requested orientation only while this is true.
     */
    private boolean mIsFullScreen = false; // 초기 상태는 전체 화면이 아님
    /**
     * Main-thread handler used to post the share, external-browser and pin actions so they run
     * after the click callback returns; onCreate's splash timer uses its own local handler
     * instead.
     */
    Handler handler = new Handler();
    public static View splashLayout;

    /**
     * Set in openChildWindow and cleared as soon as closeChild starts; the back key does not read
     * this field but calls the isChildOpen() method, which checks childLayout's visibility.
     */
    public static boolean isChildOpen;

    /**
     * Assigned in onCreate; static helpers build dialogs, animations and the child WebView from
     * it, so they need onCreate to have run first.
     */
    private static Activity mainActivity;
    public static Context contextOfApplication;
    private static Context mContext;

    /**
     * Kept across intents: handleIntent overwrites a field only when the matching extra is
     * non-null, so values from an earlier push stay in place.
     */
    private static String pushTitle="";
    private static String pushMessage="";
    private static String pushData ="";
    private static String pushGotoUrl ="";

    public static final String EXTRA_URL = "extra_url";

    public ImageButton mainCloseButton;
    public static ImageButton changeThemeButton;
    public static ImageButton refreshButton;
    public static ImageButton settingsButton;

    public static ImageButton shareThisUrl;
    public static ImageButton viewExternalBrowser;

    public static ImageButton goBBSSmall;
    public static ImageButton goBBSFree;
    public static ImageButton myNoti;

    // 파일 선택(업로드)용 콜백 및 촬영 사진 경로
    public static String mCameraPhotoPath;
    public static ValueCallback<Uri> mUploadMessage;
    /**
     * The one pending upload callback from a child page; onShowFileChooser replaces it and
     * onActivityResult answers it and sets it back to null.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * When true, the gallery intent allows several picks and onActivityResult collects every
     * ClipData item instead of a single URI.
     */
    public static boolean multiple_files = false;


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Returns the application context stored by onCreate; it is null until the first MainActivity
     * has been created.
     */
    public static Context getContextOfApplication()
    {
        return contextOfApplication;
    }

    /**
     * Order matters here: mContext is set before setUpWidgets, which reads preferences through it
     * and assigns the static views that the splash timer, the chrome client and setCookie then
     * use; the start URL is chosen and loaded last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A fetch is allowed at most once an hour (3600 s minimum interval); until one activates,
        // getBoolean returns the value from the XML defaults.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener runs on the main thread after onCreate has returned, so setUpWidgets below
        // reads the IS_IN_REVIEW value stored by an earlier launch, not the one fetched here.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d("FirebaseMessaging", "Config params updated: " + updated);
                }

                // Read even when the fetch failed; in that case the last activated or default
                // value is what gets stored.
                Boolean is_in_review = mFirebaseRemoteConfig.getBoolean("is_in_review");
                Log.d("FirebaseMessaging", "is_in_review: " + is_in_review);

                SharedPrefHelper.setBoolean("IS_IN_REVIEW", is_in_review, mContext);
            }
        });

        // 시스템 방향 회전 고정 여부에 따라 화면 방향 설정
        if (isRotationLocked()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        // Init the orientation listener
        mOrientationListener =  new SimpleOrientationListener(this) {

            @Override
            public void onSimpleOrientationChanged(int orientation) {

                // Records the orientation in Common for other code. While a video is full screen,
                // landscape lets the sensor rotate freely (SENSOR) and portrait hands control back
                // to the system (UNSPECIFIED). Outside full screen, the orientation requested
                // above is left alone.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    Log.d("FirebaseMessaging", "화면 회전 감지 onSimpleOrientationChanged: 가로 " + Common.deviceRotation);
                    Common.deviceOrientation = "landscape";
                    if (mIsFullScreen) {
                        MainActivity.this.setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }

                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    Log.d("FirebaseMessaging", "화면 회전 감지 onSimpleOrientationChanged: 세로 " + Common.deviceRotation);
                    Common.deviceOrientation = "portrait";
                    if (mIsFullScreen) {
                        MainActivity.this.setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }

                }

            }
        };

        // Paired with disable() in onDestroy, which stops orientation callbacks for this activity.
        mOrientationListener.enable();

        contextOfApplication = getApplicationContext();
        mContext = this;
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        setUpWidgets();

        // 0.8초 후 스플래시 레이아웃 감추기
        splashLayout.setVisibility(View.VISIBLE);
        // Hides the splash overlay 800 ms after the views are set up; this local handler shadows
        // the handler field.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLayout.setVisibility(View.INVISIBLE);
            }
        }, 800);

        // Lets every WebView in this process be inspected from a desktop debugging tool.
        WebView.setWebContentsDebuggingEnabled(true);

        // make access to mainActivity
        mainActivity = MainActivity.this;

        // FCM - 서버 등록
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // Launch intents take the same path as onNewIntent, so a push or app link that starts the
        // app sets Common.deep_link before the first page load below.
        handleIntent(getIntent());

        signInAnonymously();

        Log.e(Common.TAG, "<!===================");
        printAllPrefVariables();
        SharedPrefHelper.printAllPrefVariables(mContext);
        Log.e(Common.TAG, "===================!>");

        // Needs agreeButton, appGuideLayout and dimmedLayer, which setUpWidgets has already
        // assigned.
        showAuthPopup();

        passPushTokenToServer();

        // Notification posting became a runtime permission at API 33, so older devices skip the
        // request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        // Page scripts reach the bridge as the global HybridBridge in the main view;
        // openChildWindow registers another instance under the same name on each child view.
        TeraJsBridge jsBridge = new TeraJsBridge(webView, this);
        webView.addJavascriptInterface(jsBridge, "HybridBridge");
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // The subclass adds only progress display; the parent bar is made visible on every update
        // and is not hidden by this override.
        webChromeClient = new TeraWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView, this) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBarParent.setVisibility(View.VISIBLE);
                mProgressBarParent.setProgress(progress);
            }
        };

        // Entering full screen also keeps the screen on and dims the system bars (LOW_PROFILE).
        // Leaving clears both window flags with AND-NOT so that other window flags are kept.
        webChromeClient.setOnToggledFullscreen(new TeraWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                mIsFullScreen = fullscreen;

                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });


        TeraWebViewClient webViewclient = new TeraWebViewClient(this);
        IntentUnit.setContext(this);

        // Set WebChromeClient and WebViewClient
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewclient);
        // Start URL from resources; setCookie right after builds the cookie domain from this
        // value, before the branch below may replace it with a pinned or passed URL.
        Common.server_url = getString(R.string.initURL);
        setCookie();

        // Choice of start URL. With no pin, use EXTRA_URL when it is present, otherwise keep
        // initURL. With a pin and CALL_FROM_NATIVE equal to "Y", use EXTRA_URL. With a pin
        // otherwise, use the pinned URL.
        if(SharedPrefHelper.getString("PIN_THIS_SITE","",this).isEmpty()) {
            // DynamicActivity 접속
            if (getIntent().hasExtra(EXTRA_URL)) Common.server_url = getIntent().getStringExtra(EXTRA_URL); // ✅ DynamicActivity로부터 받은 URL 설정
        } else {
            String CallFromNative = getIntent().getStringExtra(CALL_FROM_NATIVE);
            if(CallFromNative != null && CallFromNative.equals("Y")) {
                // 해지 후 보는 화면 접속, 해지 버튼 눌리고 접속하거나 혹은 해지 팝업에서 해지 버튼 클릭
                Common.server_url = getIntent().getStringExtra(EXTRA_URL); // ✅ DynamicActivity로부터 받은 URL 설정
            } else {
                //초기 진입 때 pin에세서 읽어야 하는.곳
                Common.server_url = SharedPrefHelper.getString("PIN_THIS_SITE","",this);
            }
        }

        // Loads through the URL-and-space-legal sanitizer with the inherited custom headers; the
        // back key's go-home path reloads the start URL the same way.
        webView.loadUrl(UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(Common.server_url), getCustomHeaders());

    }

    /**
     * For an instance that is already running, this only records push fields and the deep link; it
     * does not load a page itself.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Copies the title, body, url and data extras into the static push fields. url also becomes
     * Common.deep_link, but an ACTION_VIEW app link with data overrides it because that check runs
     * last.
     */
    private void handleIntent(Intent intent) {

        Log.d(Common.TAG, "===== handleIntent start");

        Bundle bundle = intent.getExtras();


        if (intent.hasExtra("title")) {
            if(!Objects.equals(bundle.getString("title"), null)){
                MainActivity.pushTitle = bundle.getString("title");
                Log.d(Common.TAG, "Push pushTitle ===== \n" + pushTitle);
            }
        }

        if (intent.hasExtra("body")) {
            if(!Objects.equals(bundle.getString("body"), null)){
                MainActivity.pushMessage = bundle.getString("body");
                Log.d(Common.TAG, "Push pushMessage ===== \n" + pushMessage);
            }
        }

        if (intent.hasExtra("url")) {
            if(!Objects.equals(bundle.getString("url"), null)){
                MainActivity.pushGotoUrl = bundle.getString("url");
                Log.e(Common.TAG, "deep_link Push url ===== \n" + pushGotoUrl);
                Common.deep_link = pushGotoUrl;
            }
        }

        if (intent.hasExtra("data")) {
            if(!Objects.equals(bundle.getString("data"), null)){
                MainActivity.pushData = bundle.getString("data");
                Log.d(Common.TAG, "Push 데이터 ===== \n" + pushData);

                //바인딩
                try {
                    // The data extra is parsed only to log its url member; malformed JSON or a
                    // missing url member throws JSONException, which is printed and ignored.
                    JSONObject json = new JSONObject(pushData);
                    Log.d(Common.TAG, (String)json.get("url"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        // pushTitle starts as an empty string and is only ever set from non-null extras, so this
        // equals call cannot throw.
        if(pushTitle.equals("")) {
            Log.d(Common.TAG, "Push 데이터 처리할 데이터 없음 ===== \n");
        } else {
            Log.d(Common.TAG, "Push 데이터 처리 ===== \n");
        }

        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();

        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null){
            Common.deep_link = appLinkData.toString();
            Log.e(Common.TAG, "deep_link ===== handleIntent appLinkAction : "+Common.deep_link);
        }
    }

    /**
     * Sets four cookies for the server URL's host: MODE=APP, USER_LEVEL from the PURCHASED_PRODUCT
     * preference, DEVICE=ANDROID and FCM-TOKEN from Common.deviceToken. It requires
     * Common.server_url, mContext and webView to be set already.
     */
    public static void setCookie() {

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);

        Log.d(Common.TAG, "setCookie .server_url: "+Common.server_url);

        String host_name = Common.server_url.split("://")[1].split(":")[0];

        cm.setCookie(Common.server_url, "MODE=APP; Domain=" + host_name);
        cm.setCookie(Common.server_url, "USER_LEVEL="+ SharedPrefHelper.getString("PURCHASED_PRODUCT","",mContext)+"; Domain=" + host_name);
        cm.setCookie(Common.server_url, "DEVICE=ANDROID; Domain=" + host_name);
        cm.setCookie(Common.server_url, "FCM-TOKEN="+Common.deviceToken+"; Domain=" + host_name);

        // Third-party cookies are enabled only for the main view.
        cm.setAcceptThirdPartyCookies(webView, true);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calls WebView.onResume on the main view through reflection; any failure, including a
        // null webView, is printed and ignored.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirror of onResume: calls WebView.onPause on the main view through reflection, printing
        // and ignoring any failure.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops orientation callbacks before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        mOrientationListener.disable();
        super.onDestroy();
    }

    /**
     * Assigns every static view field and its handler; all later code touching those fields relies
     * on this having run.
     */
    private void setUpWidgets() {


        // Zero in Common means not loaded yet, so the saved swipe and vibrate values are read once
        // per process; a stored zero is read again on every call.
        if(Common.gSavedSwipeThreshold == 0) Common.gSavedSwipeThreshold = SharedPrefHelper.getInt("SWIPE_THRESHOLD", 0,mContext);
        if(Common.gSavedSwipeVelocityThreshold == 0) Common.gSavedSwipeVelocityThreshold = SharedPrefHelper.getInt("SWIPE_VELOCITY_THRESHOLD", 0,mContext);
        if(Common.gSavedVibrateValue == 0) Common.gSavedVibrateValue = SharedPrefHelper.getInt("VIBERATE_VALUE", 0,mContext);

        refreshLayout = findViewById(R.id.contentSwipeLayout);
        webView = findViewById(R.id.mainWebView);
        // Pull-to-refresh reloads only the main view.
        refreshLayout.setOnRefreshListener(() -> webView.reload());
        refreshLayout.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (webView.getScrollY() == 0 && Common.userPullToRefresh.equals("ON"))
                refreshLayout.setEnabled(false);
            else
                refreshLayout.setEnabled(false);
        });
        refreshLayout.setEnabled(false);
        childWebViewLayout = findViewById(R.id.childWebViewLayout);
        childLayout = findViewById(R.id.childLayout);
        mainCloseButton = findViewById(R.id.mainCloseButton);
        mainCloseButton.setOnClickListener(view -> closeChild());
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> goBack());
        forwardButton = findViewById(R.id.forwardButton);
        forwardButton.setOnClickListener(view -> goForward());
        dimmedLayer = findViewById(R.id.dimmedLayer);
        appGuideLayout = findViewById(R.id.app_guide_popup);
        splashLayout = findViewById(R.id.splash_view);
        agreeButton = findViewById(R.id.agreeButton);
        mProgressBarParent = findViewById(R.id.progressbar_parent);
        mProgressBarChild = findViewById(R.id.progressbar_child);
        // Consumes every touch, so nothing under the dim layer can be tapped while the guide popup
        // or a child window shows it.
        dimmedLayer.setOnTouchListener((view, event) -> true);
        titleText = findViewById(R.id.mainTitleText);
        homeButton = findViewById(R.id.homeButton);
        // Goes to the home page derived from Common.current_url rather than the start URL, so it
        // follows whatever site Common.current_url points at.
        homeButton.setOnClickListener(view -> {
            webView.loadUrl(UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(ZUtils.extractHomePageUrl(Common.current_url)));
        });
        enlargeFont = findViewById(R.id.enlargeFont);
        // Builds a new two-button dialog on each tap. The buttons change the main view's text zoom
        // in steps of 10 percent (100 becomes 110, then 120), and the dialog stays open between
        // presses because plain buttons do not dismiss it.
        enlargeFont.setOnClickListener(view -> {
            // 폰트 크게 버튼을 눌렀을 때 수행할 작업을 작성합니다.
            // 예를 들어, 웹 페이지의 폰트 크기를 크게 조절하는 작업을 수행할 수 있습니다.

            // 대화상자 빌더를 생성합니다.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // 선형 레이아웃을 생성하여 대화상자에 추가할 버튼을 담을 공간을 만듭니다.
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL); // 가로 방향으로 버튼을 나열합니다.
            layout.setGravity(Gravity.CENTER); // 버튼을 중앙에 정렬합니다.

            // 버튼을 담을 레이아웃 파라미터를 설정합니다.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f // 버튼 사이의 간격을 균일하게 유지합니다.
            );
            buttonParams.setMargins(32,32,32,32);

            // 폰트 크게 버튼을 만듭니다.
            Button increaseFontButton = new Button(this);
            increaseFontButton.setText("폰트 크게");
            increaseFontButton.setLayoutParams(buttonParams);

            // 폰트 크게 버튼을 눌렀을 때 수행할 작업을 설정합니다.
            increaseFontButton.setOnClickListener(v -> {
                // 현재 폰트 크기를 가져옵니다.
                int currentFontSize = webView.getSettings().getTextZoom();

                // 현재 폰트 크기에 10을 더하여 새로운 폰트 크기를 설정합니다.
                webView.getSettings().setTextZoom(currentFontSize + 10);
            });

            // 폰트 크게 버튼을 레이아웃에 추가합니다.
            layout.addView(increaseFontButton);

            // 폰트 작게 버튼을 만듭니다.
            Button decreaseFontButton = new Button(this);
            decreaseFontButton.setText("폰트 작게");
            decreaseFontButton.setLayoutParams(buttonParams);

            // 폰트 작게 버튼을 눌렀을 때 수행할 작업을 설정합니다.
            decreaseFontButton.setOnClickListener(v -> {
                // 현재 폰트 크기를 가져옵니다.
                int currentFontSize = webView.getSettings().getTextZoom();

                // 현재 폰트 크기에서 10을 뺀 새로운 폰트 크기를 설정합니다.
                webView.getSettings().setTextZoom(currentFontSize - 10);
            });

            // 폰트 작게 버튼을 레이아웃에 추가합니다.
            layout.addView(decreaseFontButton);

            // 대화상자에 레이아웃을 설정합니다.
            builder.setView(layout);

            // 대화상자를 생성하고 화면에 표시합니다.
            AlertDialog dialog = builder.create();
            dialog.show();
        });
        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(view -> webView.reload());

        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        });
        changeThemeButton = findViewById(R.id.changeThemeButton);
        if(Common.server_url.equals("")|| !ZUtils.extractHomePageUrl(Common.server_url).  contains("damoang.net")) {
            changeThemeButton.setVisibility(View.GONE);
        } else {
            changeThemeButton.setVisibility(View.VISIBLE);
            changeThemeButton.setOnClickListener(view -> {
                TeraWebViewClient webViewClient = new TeraWebViewClient(this);
                webViewClient.toggleTheme();
                Toasty.info(mContext, "다크/라이트 테마를 변경합니다").show();
                webView.reload();
            });
        }
        changeThemeButton.setVisibility(View.GONE);
        viewExternalBrowser = findViewById(R.id.viewExternalBrowser);
        // Opens Common.current_url in whichever app handles ACTION_VIEW for it, posted to the
        // handler so it runs after the click returns.
        viewExternalBrowser.setOnClickListener(view -> {
            handler.post(() -> {
                Uri uri = Uri.parse(Common.current_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            });
        });

        shareThisUrl = findViewById(R.id.shareThisUrl);
        // Wraps a plain-text ACTION_SEND of the current URL in a system chooser with no title.
        shareThisUrl.setOnClickListener(view -> {
            handler.post(() -> {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Common.current_url);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, null);
                mContext.startActivity(shareIntent);
            });
        });

        pinThisSite = findViewById(R.id.pinThisSite);
        // The pin button is hidden while the stored review flag is true, and a change to that flag
        // applies from the next launch.
        if(SharedPrefHelper.getBoolean("IS_IN_REVIEW",false,mContext)) {
            pinThisSite.setVisibility(View.GONE);
        } else { //심사 중 아닐 경우에만 초기화면 고정 기능 보여줌
            pinThisSite.setVisibility(View.VISIBLE);
            pinThisSite.setOnClickListener(view -> {
             handler.post(() -> {
                 showConfirmToSetPinThisSite();
                });
            });
        }
        closeThisSite = findViewById(R.id.closeThisSite);
        closeThisSite.setOnClickListener(view -> {
            showConfirmToUnSetPinThisSite();
        });
        myNoti = findViewById(R.id.myNoti);
        myNoti.setOnClickListener(view -> showPromotionAgreePopup());



    }
    
    /**
     * Stores only the home page of Common.current_url under PIN_THIS_SITE; onCreate loads that URL
     * on the next launch unless CALL_FROM_NATIVE is "Y". Cancelling stores nothing.
     */
    private void showConfirmToSetPinThisSite() {
        // 다이얼로그 빌더를 생성합니다.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_Theme_Material3_Dark_Dialog);

        // 다이얼로그 제목 및 메시지 설정
        builder.setTitle("초기 페이지 고정");
        builder.setMessage("현재 커뮤니티를 고정으로 만들어 다음 앱 실행시 자동으로 이 커뮤니티로 이동하게 만들겠습니까?");

        // 확인 버튼 설정
        builder.setPositiveButton("확인", (dialog, which) -> {
            Toasty.info(mContext, "현재 커뮤니티를 고정으로 만듭니다.").show();
            SharedPrefHelper.setString("PIN_THIS_SITE", ZUtils.extractHomePageUrl(Common.current_url),mContext);
        });

        // 취소 버튼 설정
        builder.setNegativeButton("취소", (dialog, which) -> {
            // 다이얼로그 닫기
            dialog.dismiss();
        });

        // 다이얼로그 생성
        AlertDialog dialog = builder.create();

        // 다이얼로그 표시
        dialog.show();
    }

    /**
     * With no pin, the activity just finishes, with no dialog and no new screen. With a pin, both
     * dialog choices start DynamicActivity and finish this one, and only the first choice clears
     * PIN_THIS_SITE.
     */
    private void showConfirmToUnSetPinThisSite() {
        if(SharedPrefHelper.getString("PIN_THIS_SITE","",this).isEmpty()){
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_Theme_Material3_Dark_Dialog);
            builder.setTitle("초기 페이지 해제");
            builder.setMessage("현재 고정된 커뮤니티 사이트를 해지하고 메인으로 이동합니다.");
            builder.setPositiveButton("해지하고 이동", (dialog, which) -> {
                //고정된 화면 해지
                SharedPrefHelper.setString("PIN_THIS_SITE", "", mContext);
                Toasty.info(mContext, "현재 커뮤니티 고정을 해지했습니다.").show();

                startActivity(new Intent(this, DynamicActivity.class));

                finish();
            });
            builder.setNegativeButton("유지하고 이동", (dialog, which) -> {
                dialog.dismiss();

                startActivity(new Intent(this, DynamicActivity.class));
                finish(); // 메인 액티비티 종료
            });
            // 다이얼로그 생성
            AlertDialog dialog = builder.create();

            // 다이얼로그 표시
            dialog.show();
        }
    }


    /**
     * Shows the guide overlay until app_guide_agree is "Y", checking the inherited preference
     * store first and SharedPrefHelper second. Agreeing stores "Y" through the inherited store and
     * subscribes to the Notice and Android topics.
     */
    private void showAuthPopup() {

        // check set saved privacy agreement
        String app_guide_agree = readPrefVariable("app_guide_agree");

        // 저장값 없는 경우 실행
        // 처음 설치한 앱을 구동한(실행한) 경우
        if(app_guide_agree.isEmpty()) {
            app_guide_agree = SharedPrefHelper.getString("app_guide_agree", "",mContext);
        }
        Log.d(Common.TAG,"app_guide_agree: "+app_guide_agree);
        if(!app_guide_agree.equals("Y")) { //아직 승인 정보 없는 경우 (가이드 미확인 경우)
            appGuideLayout.setVisibility(View.VISIBLE);
            dimmedLayer.setVisibility(View.VISIBLE);
            //deviceToken 리셋
            savePrefVariable("device_token","");

        }  else {
            appGuideLayout.setVisibility(View.INVISIBLE);
            dimmedLayer.setVisibility(View.INVISIBLE);
        }

        // Topic subscription happens only when this button is pressed, not on later launches that
        // skip the popup.
        agreeButton.setOnClickListener(v -> {
            //SharedPref에 변수 저장하기 (가이드 확인 완료 변수)
            savePrefVariable("app_guide_agree","Y");
            appGuideLayout.setVisibility(View.INVISIBLE);
            dimmedLayer.setVisibility(View.INVISIBLE);
            subscribeTopic("Notice");
            subscribeTopic("Android");
        });


    }

    /**
     * Shows the current push_Promotion status ("Y" counts as subscribed, anything else as not) and
     * subscribes or unsubscribes the Promotion topic through Common. Dismissing by tapping outside
     * changes nothing.
     */
    private static void showPromotionAgreePopup() {

        String current_status;

        if(Common.readPrefVariable("push_Promotion").equals("Y")) current_status = "수신함";
        else current_status = "수신 안함";

        new AlertDialog.Builder(mainActivity)
                .setTitle("이벤트 알림")
                .setMessage("이벤트, 마케팅 정보 소식을 받으시겠습니까?\n\n현재 상태: "+current_status)
                .setPositiveButton("동의", (dialog, which) -> Common.subscribeTopic("Promotion"))
                .setNegativeButton("동의안함", (dialog, which) -> Common.unsubscribeTopic("Promotion"))
                .create()
                .show();

    }

    // 가로세로모드 고정/회전 설정 확인
    private boolean isRotationLocked() {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on, so 0 means locked; a missing setting
        // counts as unlocked.
        try {
            int rotationLockSetting = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            return (rotationLockSetting == 0);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only ACTION_DOWN of the back key is handled here, and it always returns true, even when the
     * event is passed on through showExitAppMsg; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                Log.d(Common.TAG, "mWebView.getUrl(): " + webView.getUrl());

                Log.e(Common.TAG, "현재 url:  " + Common.current_url);

                switch (keyCode) {

                    // back key code
                    case KeyEvent.KEYCODE_BACK:
                        Log.d(Common.TAG, "readPrefVariable set_homepage_url "+String.valueOf(webView.getUrl()).startsWith(readPrefVariable("set_homepage_url")));
                        // isChildOpen() reads childLayout's visibility, which stays VISIBLE during
                        // closeChild's 200 ms animation, so a back press during that animation
                        // still takes this branch.
                        if (isChildOpen()) {

                            if (newView instanceof WebView && newView.canGoBack()) {
                                Log.d(Common.TAG, "Child 뒤로 가기 가능");
                                newView.goBack();
                            } else {
                                Log.d(Common.TAG, "Child 닫기");
                                closeChild();
                            }

                        } else {
                            if (webView.canGoBack()) {
                                // At the start URL's home page, with or without a trailing slash,
                                // back goes to the default handling instead of walking history.
                                if (webView.getUrl().equals(ZUtils.extractHomePageUrl(Common.server_url)) ||
                                        webView.getUrl().equals(ZUtils.extractHomePageUrl((Common.server_url + "/")))) {

                                    showExitAppMsg(keyCode, event);

                                } else {
                                    // Any URL ending with the start URL also goes to the default
                                    // handling.
                                    if (webView.getUrl().endsWith(Common.server_url)) {

                                        showExitAppMsg(keyCode, event);

                                    }  else {

                                        String url = webView.getUrl();

                                        // JSON 예외처리
                                        try{
                                            // back_ctrl is parsed only to log it; a parse failure
                                            // is logged and the back handling goes on.
                                            JSONObject back_ctrl_json = new JSONObject(Common.back_ctrl);
                                            Log.e("back_ctrl_json", back_ctrl_json.toString());
                                        }catch (Throwable t){
                                            Log.e("back_ctrl_json", "Could not parse malformed JSON: \"" + Common.back_ctrl + "\"");
                                        }

                                        Boolean isGoMain = false;
                                        //주소가 특정 url을 포함하고 있다면,
                                        // Back 버튼 동작시 바로 메인으로 돌아가기
                                        // go_main_url 값이 지정되어 있을 경우에만
                                        if(!Common.go_main_url.equals("")) {
                                            // Spaces are stripped and the result is written back
                                            // to Common. For example, "bbs/view, /search" becomes
                                            // ["bbs/view", "/search"], and any URL containing
                                            // either entry jumps straight to the start URL. An
                                            // empty setting skips this check.
                                            Common.go_main_url = Common.go_main_url.replace(" " , "");
                                            String [] go_main_url_list = Common.go_main_url.split(",");

                                            if (url != null && go_main_url_list.length > 0) {
                                                for(int i=0; i<go_main_url_list.length; i++){
                                                    if (url.contains(go_main_url_list[i])) {
                                                        // 바로 메인화면으로 이동
                                                        isGoMain = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Otherwise, in full screen back only releases the
                                        // orientation request; outside full screen the page's own
                                        // getBack() decides where to go, not the WebView history.
                                        if(!isGoMain) {
                                            if(mIsFullScreen) {
                                                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                            } else {
                                                //js getBack() 호출
                                                Log.d(Common.TAG, "브라우저 뒤로가기대신  getBack() 호출");
                                                Log.e(Common.TAG, "parentwebview.load 6");
                                                webView.loadUrl("javascript:getBack();");
                                            }

                                        } else {
                                            Log.d(Common.TAG, "Back Key : 홈으로 보내기 : "+ Common.server_url);
                                            webView.loadUrl(UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(Common.server_url), getCustomHeaders());
                                        }


                                    }

                                }

                            } else {
                                Log.d(Common.TAG, "창 닫기");
                                showExitAppMsg(keyCode, event);
                            }
                        }
                        return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the event to the Activity's default key handling, which lets the normal back
     * behaviour run; no message is shown here.
     */
    private void showExitAppMsg(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
    }

    /**
     * Called as each child navigation begins: back shows as available and forward as not, until
     * onPageFinished works out both from the child's history.
     */
    public static void startBackForwardButton() {
        backButton.setImageResource(R.drawable.ic_left_on);
        forwardButton.setImageResource(R.drawable.ic_right_off);
    }

    /**
     * Icons follow the child view's real history; this needs a child view to exist.
     */
    public static void changeBackForwardButtonState() {
        if (newView.canGoBack()) {
            backButton.setImageResource(R.drawable.ic_left_on);
        } else {
            backButton.setImageResource(R.drawable.ic_left_off);
        }
        if (newView.canGoForward()) {
            forwardButton.setImageResource(R.drawable.ic_right_on);
        } else {
            forwardButton.setImageResource(R.drawable.ic_right_off);
        }
    }

    /**
     * Creates the child WebView for a new-window request. It configures the view, adds it to the
     * container, hands it back through resultMsg's WebViewTransport, dims the page and slides the
     * panel up over 200 ms. resultMsg must be the one passed to a WebChromeClient's
     * onCreateWindow, because its obj is cast to WebViewTransport.
     */
    public static void openChildWindow(String url, Message resultMsg) {
        Log.v(Common.TAG, "새창 띄우기");
        childLayout.setVisibility(View.VISIBLE);
        isChildOpen = true;

        newView = new WebView(mainActivity);

        newView.setBackgroundColor(Color.WHITE);
        WebSettings settings = newView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(false);
        settings.setDisplayZoomControls(false);
        // A fixed mobile-browser user-agent string replaces the default for child pages.
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.0.0 Mobile Safari/537.36");
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        TeraJsBridge jsBridge = new TeraJsBridge(webView, (MainActivity)mainActivity);
        newView.addJavascriptInterface(jsBridge, "HybridBridge");

        newView.setWebViewClient(new WebViewClient() {

            // Hides the child bar, shows the page title, flushes cookies to storage and copies
            // this URL's cookies into Common.cookies before updating the back/forward icons.
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(Common.TAG, "onPageFinished ====== 0703 " + url);
                mProgressBarChild.setVisibility(View.INVISIBLE);
                titleText.setText(view.getTitle());
                CookieManager.getInstance().flush();
                Common.cookies = CookieManager.getInstance().getCookie(url);

                Log.d(Common.TAG, "Cookies 222:" + Common.cookies);
                changeBackForwardButtonState();
            }
            // view에서 호출된 이벤트 발생했을 때
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links are checked in this order: .apk, intent:, market:, http(s), then any other
                // scheme. Returning true stops the child view from loading the URL, while super
                // returns false and lets it load.
                Log.d(Common.TAG, "shouldOverrideUrlLoading====== 0703 self.close 가 성공할 경우 여기를 탐 ");
                startBackForwardButton();
                String url = String.valueOf(request.getUrl());
                Log.d(Common.TAG,"URL: " + url);
                String packageName = extractPackageName(url);
                Intent intent = parse(url);

                // An .apk link is offered to an outside handler through start instead of loading
                // in the view; for an http URL, parse returns a plain ACTION_VIEW intent of that
                // URL.
                if (url.endsWith(".apk")) {
                    showConfirmationDialog(intent, view.getContext(), packageName, "외부에서 앱을 열도록 실행하겠습니까?", "start");
                    return true;
                }
                // If any of the three checks finds the target installed, the user is offered a
                // launch; otherwise the user is offered the store page for the intent's package.
                if (isIntent(url)) {
                    if (isExistInfo(intent, view.getContext()) || isExistPackage(intent, view.getContext()) || isExistPackageByName(intent, view.getContext(), packageName) ) {
                        showConfirmationDialog(intent, view.getContext(), packageName, "외부에서 앱을 열도록 실행하겠습니까?", "start");
                        return true;
                    }
                    else {
                        showConfirmationDialog(intent, view.getContext(), packageName, "앱을 설치하겠습니까?", "gotoMarket");
                        return true;
                    }
                }
                // market: links start directly, with no confirmation.
                if (isMarket(url)) {
                    return start(intent, view.getContext());
                }
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                Log.d(Common.TAG, "네이버 로그인용 추가 로그인 2: " + url);
                // Other schemes open outside only when some activity resolves them; otherwise, or
                // when starting throws, the default handling applies.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (browserIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(browserIntent);
                        return true;
                    }
                } catch (Exception e) {
                    Log.e(Common.TAG, "Custom URL Scheme Error : "+e.getLocalizedMessage());
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        newView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                mProgressBarChild.setVisibility(View.VISIBLE);
                mProgressBarChild.setProgress(progress);
            }

            // window.open inside a child does not nest another child. The link under the last
            // touch (the hit-test extra) opens in an outside ACTION_VIEW handler, and returning
            // false tells WebView no window was created. With no link, nothing opens.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result.getExtra();
                if (data == null) return false;
                Context context = view.getContext();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                context.startActivity(browserIntent);
                return false;
            }

            // Handles window.close from the child page by hiding the view and running closeChild,
            // which removes and destroys the child after its animation.
            @Override
            public void onCloseWindow(WebView window) {
                Log.e(Common.TAG,"새창 닫음 inner WebChromeClient Close 22222");
                window.setVisibility(View.GONE); // WebView를 숨깁니다.
                webView.removeView(window);// WebView를 완전히 제거합니다.
                closeChild();
                super.onCloseWindow(window);
            }

            // The dialog cannot be cancelled, so the JsResult is always completed by the button,
            // which is what the page's blocked alert() waits for; returning true suppresses
            // WebView's own dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            };
            // OK maps to confirm(), so the page's confirm() returns true; Cancel maps to cancel(),
            // so it returns false.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            };
            // Without camera permission, the permission is requested and only the gallery is
            // offered; with it, a camera capture writing to a new temp file joins the chooser. It
            // always returns true, which keeps filePathCallback pending until onActivityResult
            // answers it.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){

                //권한 체크 (카메라 권한이 없으면 요청하고 갤러리만 보여줌)
                boolean camera = file_permission();
                if(camera){
                    String[] PERMISSIONS = {
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA};

                    //권한 체크2
                    if((ContextCompat.checkSelfPermission(mContext,  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mContext,  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)){
                        ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, MY_PERMISSIONS_REQUEST_FILE_CHOOSER);
                    } else if(ContextCompat.checkSelfPermission(mContext,  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_FILE_CHOOSER);
                    }
                }


                // Any earlier pending callback is answered with null (meaning cancelled) first,
                // since WebView expects every callback to be answered.
                if(mFilePathCallback != null){
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : null;
                if(takePictureIntent != null && takePictureIntent.resolveActivity(mContext.getPackageManager()) != null){
                    File photoFile = null;
                    try{
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    }catch(IOException ex){
                        Log.e(Common.TAG, "Image file creation failed", ex);
                    }
                    // If the temp file could not be created, the camera option is dropped rather
                    // than started without an output location. mCameraPhotoPath keeps the file:
                    // path that onActivityResult hands back, while EXTRA_OUTPUT carries a
                    // FileProvider content URI the camera app can write to.
                    if(photoFile != null){
                        mCameraPhotoPath = "file:"+photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile));
                    }else{
                        takePictureIntent = null;
                    }
                }
                // The gallery part accepts images only, and only openable content.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                if (multiple_files) {
                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                Intent[] intentArray;
                if(takePictureIntent != null){
                    intentArray = new Intent[]{takePictureIntent};
                }else{
                    intentArray = new Intent[0];
                }

                // The chooser shows the gallery intent with the camera intent, if any, as an extra
                // initial choice; the result comes back to onActivityResult under code 3001.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "파일을 선택하세요.");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                ((Activity) mContext).startActivityForResult(chooserIntent, MY_PERMISSIONS_REQUEST_FILE_CHOOSER);
                return true;

            }




            //파일 권한일 경우
            public boolean file_permission(){

                // Reports whether CAMERA is already granted. If not, it asks for it (request code
                // 1) and returns false, so this chooser is gallery-only and the camera appears on
                // a later upload once the permission is granted.
                boolean camera = false;

                //권한 체크
                if ((ContextCompat.checkSelfPermission(mContext,  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    //카메라 권한 요청
                    camera = false;
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 1);
                }
                else {
                    //카메라 권한 허용
                    camera = true;
                }
                return camera;
            }

            //이미지 파일 생성
            private File createImageFile() throws IOException {
                // The file name is img_ plus a local yyyyMMdd_HHmmss stamp and an underscore;
                // createTempFile adds a unique suffix and .jpg inside the app's external Pictures
                // directory.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "img_" + timeStamp + "_";
                File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                Log.d(Common.TAG, "==== storageDir ==== " + storageDir.toString());
                Log.d(Common.TAG, "==== imageFileName ==== " + imageFileName+".jpg");

                return File.createTempFile(imageFileName, ".jpg", storageDir);
            }



        });
        Log.d(Common.TAG, "Add New View 2019/07/03");
        newView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        newView.setBackgroundColor(Color.WHITE);

        childWebViewLayout.addView(newView);
        // Hands the new view to the WebView that asked for the window; sendToTarget completes that
        // request, so the opener's new window loads in newView.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newView);
        resultMsg.sendToTarget();
        // Dimm된 뒷배경 처리
        MainActivity.dimmedLayer.setVisibility(View.VISIBLE);

        // 새창 열기
        Animation openAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_up);
        // The listener is attached after startAnimation but before the next frame, where the
        // animation actually starts, so onAnimationStart still fires.
        openAnim.setDuration(200);
        childLayout.startAnimation(openAnim);
        openAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                childLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Toolbar back and forward act only on the child view and do nothing when the child has no
     * history in that direction.
     */
    public void goBack() {
        if (newView.canGoBack()) {
            newView.goBack();
        }
    }

    public void goForward() {
        if (newView.canGoForward()) {
            newView.goForward();
        }
    }

    /**
     * The flag is cleared at once, but the panel is hidden, the page undimmed and the child
     * destroyed only when the 200 ms slide-down ends, so childLayout stays VISIBLE during the
     * animation.
     */
    public static void closeChild() {
        Log.v(Common.TAG, "Closing Child WebView new ==== ");
        isChildOpen = false;
        // 새창 닫기
        Animation closeAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_down);
        closeAnim.setDuration(200);
        childLayout.startAnimation(closeAnim);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Animation 끝날 때 하는 작업
                Log.d(Common.TAG, "Animation 끝");
                childLayout.setVisibility(View.GONE);
                dimmedLayer.setVisibility(View.INVISIBLE);
                // The child is detached from the container before destroy() is called on it.
                childWebViewLayout.removeView(newView);
                newView.destroy();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    /**
     * Visibility-based check used by the back key, independent of the static isChildOpen field.
     */
    public boolean isChildOpen() {
        return childLayout.getVisibility() == RelativeLayout.VISIBLE;
    }

    /**
     * Starts a Firebase anonymous sign-in; the result is only logged, and the user object is not
     * kept.
     */
    public void signInAnonymously() {
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("Home" + Common.TAG, "signInAnonymously:success");
                            FirebaseUser user = mAuth.getCurrentUser();

                        } else {
                            Log.d("Home" + Common.TAG, "signInAnonymously:failure", task.getException());

                        }
                    }
                });
    }

    // 웹뷰 업로드 버튼 클릭, file select
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 3001 with RESULT_OK, the value is chosen in this order: no data gives the
        // camera photo path, a data URI gives that single item, and otherwise, with multiple_files
        // set, every ClipData item. Any other outcome, including cancel, delivers null; the
        // callback is then cleared so a new chooser can start.
        super.onActivityResult(requestCode, resultCode, intent);

        Uri[] results = null;

        //Check if response is positive
        if(resultCode== Activity.RESULT_OK && requestCode == MY_PERMISSIONS_REQUEST_FILE_CHOOSER){
            if(mFilePathCallback == null){
                return;
            }
            if(intent == null || intent.getData() == null){

                // If there is not data, then we may have taken a photo
                if(mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }

            } else {
                String dataString = intent.getDataString();
                if(dataString != null){
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    // For example, three gallery picks give a results array of length 3, one URI
                    // per ClipData item.
                    if (multiple_files) {
                        if (intent.getClipData() != null) {
                            final int numSelectedFiles = intent.getClipData().getItemCount();
                            results = new Uri[numSelectedFiles];
                            for (int i = 0; i < numSelectedFiles; i++) {
                                results[i] = intent.getClipData().getItemAt(i).getUri();
                            }
                        }
                    }
                }
            }
        }
        mFilePathCallback.onReceiveValue(results);
        mFilePathCallback = null;
    }

    /**
     * URI_INTENT_SCHEME turns intent: URLs into their action, data, package and extras, and other
     * URLs into a plain ACTION_VIEW. BROWSABLE is added and the component and selector are
     * cleared, so only activities that accept browsable links can receive the intent, matched by
     * action, data and package. A syntax error gives null.
     */
    private static Intent parse(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Boolean isIntent(String url) {
        return url.matches("^intent:?\\w*://\\S+$");
    }

    private static Boolean isMarket(String url) {
        return url.matches("^market://\\S+$");
    }

    /**
     * Looks up the intent's own package; a missing package throws NameNotFoundException and counts
     * as not installed.
     */
    private static Boolean isExistInfo(Intent intent, Context context) {
        try {
            return intent != null && context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_ACTIVITIES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the intent's package is installed and has a launcher entry.
     */
    private static Boolean isExistPackage(Intent intent, Context context) {
        return intent != null && context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null;
    }

    /**
     * Needs the semicolon after the value: package=com.example.app; matches, but a trailing
     * package=com.example.app with no semicolon gives null.
     */
    private static String extractPackageName(final String packageName) {
        Pattern p = Pattern.compile("package=([\\w.]+);");
        Matcher m = p.matcher(packageName);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }


    /**
     * Uses the package name taken from the URL text, not the parsed intent; a lookup failure
     * counts as not installed.
     */
    private static Boolean isExistPackageByName(Intent intent, Context context, String packageName) {
        PackageManager packageManager =  context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Log.e("FirebaseMessaging", "앱이 설치되어 있음" + packageName);
            return true;
        }
        catch(PackageManager.NameNotFoundException e){
            Log.e("FirebaseMessaging", "앱이 설치되어 있지 않음"+packageName);
            return false;
        }
    }

    /**
     * Launches through mContext, not the passed context. If nothing handles the intent, an intent
     * with no package shows a not-installed alert and one with a package opens its store page. It
     * returns true either way, so the child view never loads the URL itself.
     */
    private static boolean start(Intent intent, Context context) {
        Log.d(Common.TAG, "intent: "+intent.getData());

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(Common.TAG, "Intent Package : "+intent.getPackage());
            if(intent.getPackage() == null) {
                Log.e(Common.TAG, "마켓 패키지 명을 정해주세요.");
                new AlertDialog.Builder(context)
                        .setTitle("알림")
                        .setMessage("앱이 설치되지 않았습니다. 설치 후 이용해주세요.")
                        .setNeutralButton(android.R.string.ok, (dialog, which) -> {
                        })
                        .setCancelable(true)
                        .create()
                        .show();
            }

            else {
                gotoMarket(intent,context);
            }

        }
        return true;
    }

    private static boolean gotoMarket(Intent intent, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage())));
        return true;
    }

    /**
     * A null intent shows nothing. OK runs start or gotoMarket according to the action string, and
     * any other string makes OK do nothing, just as the cancel button does.
     */
    private static void showConfirmationDialog(Intent intent, Context context, String packageName, String message, final String action) {
        if (intent == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(action.equals("start")) {
                    start(intent, context);
                }
                if(action.equals("gotoMarket")) {
                    gotoMarket(intent, context);
                }
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No operation
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only logs the rotation-lock state; the orientation request is not changed here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("FirebaseMessaging", "isRotationLocked: " + isRotationLocked());
    }



}
