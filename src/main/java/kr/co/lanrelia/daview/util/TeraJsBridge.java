/*
 * Exposes methods that JavaScript in a WebView can call to log, pass names to Common's topic
 * subscribe and unsubscribe calls, open a share sheet, start IapActivity and switch
 * pull-to-refresh. The WebView delivers these calls on a background thread. Each method therefore
 * posts its work to the handler, which runs it on the thread that built the bridge, where it can
 * touch the WebView and start activities.
 */
package kr.co.lanrelia.daview.util;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import kr.co.lanrelia.daview.Common;
import kr.co.lanrelia.daview.MainActivity;
import kr.co.lanrelia.daview.iap.IapActivity;

public class TeraJsBridge {

    private MainActivity mContext;
    private WebView mAppView;
    /**
     * The no-argument Handler binds to the looper of the thread running the constructor, so the
     * bridge must be built on a thread that has one, such as the main thread.
     */
    public final Handler handler = new Handler();
    private String TAG = "TeraJsBridge";

    public TeraJsBridge(WebView _mAppView, MainActivity _mContext){
        this.mAppView = _mAppView;
        mContext = _mContext;
    }

    @JavascriptInterface
    public void call_log(final String _message){
        Log.d( TAG, "subScribeHomepageNewPost "+_message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // message is quoted as a JS string literal so it cannot break out of the alert call
                mAppView.loadUrl("javascript:alert(" + JSONObject.quote("["+_message+"] 라고 로그를 남겼습니다.") + ")");
            }
        });
    }
    @JavascriptInterface
    public void getHomepageNewPost(final String apt_name){
        Log.d( TAG, "JavascriptInterface getHomepageNewPost "+apt_name);
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    @JavascriptInterface
    public void subScribeHomepageNewPost(final String apt_name){
        Log.d( TAG, "JavascriptInterface subScribeHomepageNewPost "+apt_name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The name from JavaScript is passed on unchanged; this method checks nothing for
                // null or empty.
                Common.subscribeTopic(apt_name);
            }
        });
    }
    @JavascriptInterface
    public void unSubScribeHomepageNewPost(final String apt_name){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d( TAG, "JavascriptInterface subScribeHomepageNewPost "+apt_name);
                    // Passes the same page-supplied name to Common.unsubscribeTopic, mirroring
                    // subScribeHomepageNewPost.
                    Common.unsubscribeTopic(apt_name);
                }
            });
        }
        @JavascriptInterface
        public void shareText(final String text){
            Log.d( TAG, "shareText js "+text);
            handler.post(() -> {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");

                // Try to invoke the intent.
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                // mContext is an Activity, so the chooser starts without FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(shareIntent);
            });
        }

        @JavascriptInterface
        public void callIap(){
            Log.d( TAG, "callIap");
            handler.post(() -> {
                Intent intent = new Intent(mContext, IapActivity.class);
                // Only opens the purchase screen; nothing is returned to the page.
                mContext.startActivity(intent);
            });
        }

        @JavascriptInterface
        public void toggleRefresh(String show) {
            Log.d( TAG, "toggleRefresh "+show);

            handler.post(() -> {
                // Any value other than exactly ON, such as on or off, sets OFF. A null argument
                // throws inside the posted runnable on the handler's thread, not in the JavaScript
                // call.
                if(show.equals("ON"))   Common.userPullToRefresh = "ON";
                else                    Common.userPullToRefresh = "OFF";
            });
        }
}
