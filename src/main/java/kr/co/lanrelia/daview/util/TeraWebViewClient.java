/*
 * Acts as the WebViewClient for the main web view, sharing state with other screens through static
 * fields on MainActivity and Common. When a page finishes, it injects CSS and JavaScript, stops
 * the loading indicators, updates the title and records the current URL and cookies. It also loads
 * a pending deep link once. Navigation requests are sorted by URL: dial, mail, intent and
 * app-store style links, and other non-http schemes, go to external activities, while remaining
 * links are reloaded through the view with custom headers. On SSL errors it shows a dialog whose
 * buttons cancel the load.
 */
package kr.co.lanrelia.daview.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.net.URISyntaxException;

import kr.co.lanrelia.daview.BaseActivity;
import kr.co.lanrelia.daview.Common;
import kr.co.lanrelia.daview.MainActivity;

public class TeraWebViewClient extends WebViewClient {

    /**
     * Static, so each constructor call replaces the context used by every instance for
     * startActivity calls and preference reads.
     */
    private static Context context;

    public TeraWebViewClient(Context context){
        this.context = context;
    }

    //웹뷰의 내부 오류 처리시 호출되는 메소드
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error) {
        // Only logs the error code and description; no dialog is shown and the progress bars are
        // left as they are.
        super.onReceivedError(view, req, error);
        Log.e(Common.TAG, "Error: " + error.getErrorCode());
        Log.e(Common.TAG, "Error: " + error.getDescription());
    }

    // 다크 / 라이트 테마 변경
    public void toggleTheme() {
        // The callback gets the result JSON-encoded, e.g. "\"dark\"" for a stored dark theme or
        // "null" when unset. Stripping quotes gives dark, so only a stored dark switches to light
        // and anything else, unset included, switches to dark.
        MainActivity.webView.evaluateJavascript("localStorage.getItem('theme');", value -> {
            String themeValue = value.replaceAll("\"", "");
            if ("dark".equals(themeValue)) {
                changeTheme("light");
            } else {
                changeTheme("dark");
            }
        });
    }

    // 테마를 변경하는 메서드
    private void changeTheme(String newTheme) {
        // The theme name is placed inside single quotes in the script; callers pass only "light"
        // or "dark". The page is not reloaded here, so it must react to the stored value itself.
        MainActivity.webView.evaluateJavascript("localStorage.setItem('theme', '" + newTheme + "');", null);
    }

    //웹페이지 로딩이 완료되었을 때
    @Override
    public void onPageFinished(WebView view, String url) {
        Log.v(Common.TAG, "Finished 1: " + url);
        // 심사 중에는 구글 아이콘 가리기
        if (SharedPrefHelper.getBoolean("IS_IN_REVIEW", false, context)) {
            // The rule is embedded in a single-quoted JS string, so it must not contain a single
            // quote.
            String css = "#sns_offcanvas > div > a.sns-icon.social_link_win.sns-google { display: none !important; }";
            MainActivity.webView.evaluateJavascript("(function() {" +
                    "var style = document.createElement('style');" +
                    "style.innerHTML = '" + css + "';" +
                    "document.head.appendChild(style);" +
                    "})()", null);
        }

        // 게시글 본문 이미지 너비를 100%로 맞춤
        String javascript = "(function() {" +
                "var boVAtc = document.getElementById('bo_v_atc');" +
                "if (boVAtc) {" +
                "   var imgs = boVAtc.getElementsByTagName('img');" +
                "   for (var i = 0; i < imgs.length; i++) {" +
                "       imgs[i].style.width = '100%';" +
                "   }" +
                "}" +
                "})();";
        // Only images inside the element with id bo_v_atc are widened; pages without that element
        // are left unchanged.
        MainActivity.webView.evaluateJavascript(javascript, null);
        // 로딩바 사라지게 하고
        if(MainActivity.refreshLayout.isRefreshing())
            MainActivity.refreshLayout.setRefreshing(false);

        // shouldOverrideUrlLoading makes the child bar visible at the start of each navigation,
        // and this is where it is hidden again.
        MainActivity.mProgressBarChild.setVisibility(View.INVISIBLE);
        MainActivity.mProgressBarParent.setVisibility(View.INVISIBLE);
        MainActivity.titleText.setText(view.getTitle());

        // Holds the URL of the last page that finished loading.
        Common.current_url = url;

        // 딥링크 처리
        if(!Common.deep_link.isEmpty()) {
            Log.d(Common.TAG, "Deep Link : " + Common.deep_link);
            // The deep link is sanitized and then loaded with the custom headers. Clearing it on
            // the next line makes the finish of the deep-linked page take the cookie branch
            // instead of loading the link again.
            MainActivity.webView.loadUrl(UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(Common.deep_link), BaseActivity.getCustomHeaders());
            Common.deep_link = "";
        } else {
            Log.d(Common.TAG, "=================================");
            // Flushing first persists pending cookies, so the string read for this URL reflects
            // the finished page; it may be null when no cookies exist.
            CookieManager.getInstance().flush();
            Common.cookies = CookieManager.getInstance().getCookie(url);
            Log.d(Common.TAG, "Cookies: " + Common.cookies );
        }
    }

    //SSL 에러 발생 시의 콜백 메소드
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The dialog needs an Activity context, so without one the method returns before building
        // anything.
        Context context = IntentUnit.getContext();

        if (context == null || !(context instanceof Activity)) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Log.d(Common.TAG, "SSL오류: " + error.toString());
        StringBuilder sb = new StringBuilder();
        if (error != null) {
            // One message line is chosen by primary error, and the default covers any other type;
            // the closing line is always appended.
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    sb.append("이 사이트의 보안 인증서가 아직 유효하지 않습니다.\n");
                    break;
                case SslError.SSL_EXPIRED:
                    sb.append("이 사이트의  보안 인증서가 만료되었습니다.\n");
                    break;
                case SslError.SSL_IDMISMATCH:
                    sb.append("이 사이트의 보안 인증서 ID가 일치하지 않습니다.\n");
                    break;
                case SslError.SSL_UNTRUSTED:
                    sb.append("이 사이트의 이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                default:
                    sb.append("보안 인증서에 오류가 있습니다.\n");
                    break;
            }
        }
        sb.append("이 페이지를 열 수 없습니다.");
        builder.setMessage(sb.toString());
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons cancel the handler, so the page is never loaded whichever button is
                // pressed.
                handler.cancel();
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    // webivew 이동,
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Shown at the start of every intercepted navigation; onPageFinished hides it.
        MainActivity.mProgressBarChild.setVisibility(View.VISIBLE);

        // request.getUrl().toString()은 페이지 url 이다.
        String url = String.valueOf(request.getUrl());
        Log.v(Common.TAG, "shouldOverrideUrlLoading URL: " + url);
        String[] urlSplit;
        if(url.contains("#") && !url.startsWith("intent:")){
            urlSplit = url.split("#");
        }
        else{
            urlSplit = null;
        }

        // '#' 뒤의 프래그먼트 제거 (intent: 링크는 # 뒤에 패키지 정보가 있어 그대로 둠)
        if(urlSplit != null){
           url = urlSplit[0];
        }
        // 전화 링크 처리
        if (url.startsWith("tel:")) {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse(url));
            context.startActivity(i);
            // Returning true stops the WebView from loading tel: and mailto: links itself.
            return true;

        // 이메일 링크 처리
        } else if (url.startsWith("mailto:")) {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            context.startActivity(i);
            return true;
        }
        try {
            // If any listed prefix or substring matches, the URL is parsed as an intent URI and
            // handed to another app.
            if (url != null && (url.startsWith("intent:") || url.contains("market://") || url.contains("vguard") || url.contains("droidxantivirus")
                    || url.contains("v3mobile") || url.contains(".apk") || url.contains("mvaccine")|| url.contains("smartwall://") || url.contains("nidlogin://") || url.contains("http://m.ahnlab.com/kr/site/download"))) {
                Intent intent = null;
                try {
                    // Intent-scheme URLs carry their package and extras after "#Intent;". Adding
                    // BROWSABLE and clearing component and selector limits resolution to
                    // activities that accept browser links.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // 대상 앱이 설치되어 있으면 실행
                    if (isExistInfo(intent, view.getContext()) || isExistPackage(intent, view.getContext())) {
                        // An intent counts as installed when either the package info or a launch
                        // intent is found; otherwise it goes to the store page for its package.
                        return start(intent, view.getContext());
                    } else {
                        // 설치되어 있지 않으면 마켓으로 이동
                        return gotoMarket(intent, view.getContext());
                    }
                } catch (URISyntaxException ex) {
                    Log.e(Common.TAG, "[error] Bad request uri format : [" + url + "] =" + ex.getMessage());
                    // Returning false lets the WebView try to load the URL itself.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also catches an ActivityNotFoundException thrown while opening the store from start
            // or gotoMarket.
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // 네이버 로그인용 코드.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            // Reached for non-http schemes that matched no marker. If an activity resolves the URL
            // it opens there; otherwise control falls through to the WebView load below.
            Log.d(Common.TAG, "네이버 로그인용 추가 로직: "+url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                Log.e(Common.TAG, "Custom URL Scheme Error : " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        CookieManager.getInstance().flush();
        // Cookies are read for the stripped url, i.e. without its fragment.
        Common.cookies = CookieManager.getInstance().getCookie(url);
        Log.i(Common.TAG, "Should Cookies: " + Common.cookies );

        // Every http(s) navigation is reloaded here with the custom headers, and returning true
        // keeps the WebView from also loading it without them.
        view.loadUrl(request.getUrl().toString(), BaseActivity.getCustomHeaders());
        return true;
    }

    /**
     * Returns true when the PackageManager knows the intent's package; an unknown package throws
     * NameNotFoundException and yields false.
     */
    private  Boolean isExistInfo(Intent intent, Context context) {
        try {
            if (intent != null)
                return context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_ACTIVITIES) != null;
            else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the package has a launchable activity.
     */
    private  Boolean isExistPackage(Intent intent, Context context) {
        if(intent != null)
            return context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null;
        else
            return false;
    }

    /**
     * Always returns true, so the WebView never loads the link itself, even when the launch fails.
     */
    private  boolean start(Intent intent, Context context) {
        Log.d(Common.TAG, "intent: " + intent.getData());
        try {
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            Log.e(Common.TAG, "Intent Package : " + intent.getPackage());
            // 패키지명이 없는 경우 처리
            if(intent.getPackage() == null) {
                Log.e(Common.TAG, "마켓 패키지 명을 정해주세요.");

                // The neutral button only dismisses; nothing else happens.
                new AlertDialog.Builder(context)
                        .setTitle("알림")
                        .setMessage("앱이 설치되지 않았습니다. 설치 후 이용해주세요.")
                        .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();

            } else {
                //패키지명 있는 경우 마켓 이동 처리
                gotoMarket(intent, context);
            }
        }
        return true;
    }

    private  boolean gotoMarket(Intent intent, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage())));
        return true;
    }
}
