/*
 * Moves a page's full-screen video between two layouts. onShowCustomView keeps the video's
 * callback, hides the page layout and fills videoLayout; onHideCustomView undoes that and hands
 * the callback back to the web view. The optional fullscreen callback hears both turns. New-window
 * requests go to MainActivity along with the link under the touch.
 */
package kr.co.lanrelia.daview.util;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kr.co.lanrelia.daview.MainActivity;

/**
 * The browser screen's chrome client: full-screen video in videoLayout while nonVideoLayout is
 * hidden, and new windows opened in MainActivity's child window.
 */
public class TeraWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private CustomViewCallback videoViewCallback;
    /**
     * Set by the screen and may stay null, so both toggles check it.
     */
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public TeraWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView, Activity activity) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Nothing is undone when no video is shown, for example on a second hide.
        if (videoViewCallback == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        CustomViewCallback callback = videoViewCallback;
        // The field is cleared before the web view is told, so a hide that reaches this method
        // again from inside onCustomViewHidden returns early.
        videoViewCallback = null;
        callback.onCustomViewHidden();
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult result = view.getHitTestResult();
        // The hit-test extra is the URL of the touched link or image, or null when there is none;
        // returning true tells the web view that resultMsg will be answered with a new web view.
        MainActivity.openChildWindow(result == null ? null : result.getExtra(), resultMsg);
        return true;
    }
}
