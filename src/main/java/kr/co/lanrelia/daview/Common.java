package kr.co.lanrelia.daview;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import kr.co.lanrelia.daview.util.SharedPrefHelper;

/**
 * State shared by the browser screen, its web clients, the JS bridge and the purchase screen, and
 * preference helpers for callers that hold no Context.
 */
public class Common {

    public static final String TAG = "Daview";
    public static final int NOTIFICATION_ID = 1001;

    /**
     * An empty string, not null, means unset for each of these.
     */
    public static String server_url = "";
    public static String current_url = "";
    public static String deep_link = "";
    public static String cookies = "";
    public static String back_ctrl = "";
    public static String go_main_url = "";
    public static String userPullToRefresh = "";
    public static String deviceToken = "";
    public static String deviceOrientation = "";
    public static int deviceRotation = 0;

    /**
     * These start at 0 and take the values SettingsActivity passes on each change. TeraWebView
     * reads them on every fling.
     */
    public static int gSavedSwipeThreshold = 0;
    public static int gSavedSwipeVelocityThreshold = 0;
    public static int gSavedVibrateValue = 0;

    /**
     * Every Context-free helper here goes through MainActivity's application context.
     */
    private static Context context() {
        return MainActivity.getContextOfApplication();
    }

    public static String readPrefVariable(String key) {
        return SharedPrefHelper.getString(key, "", context());
    }

    /** With commitNow the value is written before this returns, else in the background. */
    public static void savePrefVariable(String key, String value, boolean commitNow) {
        // Topic flags use commitNow, so the flag is on disk before the caller goes on.
        if (commitNow) {
            SharedPrefHelper.prefs(context()).edit().putString(key, value).commit();
        } else {
            SharedPrefHelper.setString(key, value, context());
        }
    }

    /**
     * The Firebase call finishes in the background, and the flag is set to Y whatever its outcome.
     * For example, topic Notice sets push_Notice.
     */
    public static void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        savePrefVariable("push_" + topic, "Y", true);
    }

    public static void unsubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        savePrefVariable("push_" + topic, "N", true);
    }
}
