/*
 * Exercises MainActivity's page features: full-screen video, orientation tracking from the
 * accelerometer, calls through the page's JavaScript bridge, and review mode. The shared helpers
 * open, web, dialog, idle and POST come from BrowserTest, and setUp resets Common before each
 * case. Orientation results are read back from static fields on Common, and review mode is
 * switched through FirebaseRemoteConfig.publish, which the last test restores in a finally block.
 */
package kr.co.lanrelia.daview;

import static kr.co.lanrelia.daview.BrowserTest.POST;
import static kr.co.lanrelia.daview.BrowserTest.dialog;
import static kr.co.lanrelia.daview.BrowserTest.idle;
import static kr.co.lanrelia.daview.BrowserTest.open;
import static kr.co.lanrelia.daview.BrowserTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kr.co.lanrelia.daview.iap.IapActivity;
import kr.co.lanrelia.daview.util.SharedPrefHelper;
import kr.co.lanrelia.daview.util.TeraJsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Full-screen video and orientation, the JS bridge and review mode. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {

    @Before
    public void setUp() {
        TestSupport.resetCommon();
    }

    private static void tilt(SensorManager sensors, float x, float y) {
        // Sends one accelerometer reading with the given x and y and zero z to every registered
        // listener.
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0}).build());
    }

    @Test
    public void fullScreenVideoTogglesTheWindowFlagsAndOrientationIsTracked() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // The sensor is added before the activity opens so that the activity has an accelerometer
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity activity = open(POST);
        // Gravity along negative x is expected to read as landscape at 90 degrees, and gravity
        // along positive y as portrait.
        tilt(sensors, -9.8f, 0);
        assertEquals("landscape", Common.deviceOrientation);
        assertEquals(90, Common.deviceRotation);
        tilt(sensors, 0, 9.8f);
        assertEquals("portrait", Common.deviceOrientation);

        View video = new View(activity);
        // A one-element array, because the lambda below can only capture an effectively final
        // local and must still record that it ran.
        boolean[] hidden = {false};
        // Showing a custom view should make the window full screen and keep the screen on, move
        // the video into videoLayout and hide nonVideoLayout.
        web().getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(activity.findViewById(R.id.videoLayout), video.getParent());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());

        web().getWebChromeClient().onHideCustomView();
        flags = activity.getWindow().getAttributes().flags;
        // Hiding the custom view must clear both flags, show the normal layout again and invoke
        // the callback passed to onShowCustomView.
        assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void jsBridgeCallsReachTheApp() {
        MainActivity activity = open(POST);
        BrowserTest.pageFinished(POST);
        // The bridge is fetched under the name the page script uses, HybridBridge.
        TeraJsBridge bridge = (TeraJsBridge) web().getJavascriptInterface("HybridBridge");

        bridge.subScribeHomepageNewPost("Promotion");
        // Each bridge call is followed by idle() so that any work it queued on the looper has run
        // before the check.
        idle();
        activity.findViewById(R.id.myNoti).performClick();
        // After subscribing, the notification dialog's message ends with the subscribed status
        // text.
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().endsWith("현재 상태: 수신함"));
        dialog().dismiss();
        bridge.unSubScribeHomepageNewPost("Promotion");
        idle();
        // Unsubscribing stores "N" under push_ plus the topic name.
        assertEquals("N", SharedPrefHelper.getString("push_Promotion", "", activity));

        bridge.call_log("hello");
        idle();
        // call_log is expected to echo the text in square brackets through a JavaScript alert
        // loaded into the WebView.
        assertTrue(web().getLastLoadedUrl().startsWith("javascript:alert(\"[hello]"));

        bridge.toggleRefresh("ON");
        idle();
        assertEquals("ON", Common.userPullToRefresh);

        bridge.shareText("같이 봐요");
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The shared text sits inside the intent wrapped in EXTRA_INTENT, not directly on the
        // started intent.
        assertEquals("같이 봐요", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        bridge.callIap();
        idle();
        assertEquals(IapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewModeHidesThePinButton() {
        assertEquals(View.VISIBLE, open(POST).findViewById(R.id.pinThisSite).getVisibility());
        // Only the second opening is checked for the hidden button: the first stores IS_IN_REVIEW
        // from the published value.
        FirebaseRemoteConfig.getInstance().publish("is_in_review", "true");
        try {
            MainActivity first = open(POST);
            assertTrue(SharedPrefHelper.getBoolean("IS_IN_REVIEW", false, first));
            assertEquals(View.GONE, open(POST).findViewById(R.id.pinThisSite).getVisibility());
        } finally {
            // Restored in finally so later tests do not inherit review mode.
            FirebaseRemoteConfig.getInstance().publish("is_in_review", "false");
        }
    }
}
