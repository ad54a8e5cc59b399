/*
 * Gives the browser screen's web view scripts, DOM and database storage and multi-window support
 * from every constructor, and passes each touch to a gesture detector first. A fling counts only
 * when it is more horizontal than vertical and exceeds both thresholds in Common, which the swipe
 * settings update. Its direction chooses back or forward, and only a move that actually happened
 * vibrates.
 */
package kr.co.lanrelia.daview.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kr.co.lanrelia.daview.Common;

/**
 * The browser screen's web view: set up like the child window's, and a horizontal fling past the
 * saved swipe thresholds goes back (left to right) or forward (right to left), with a vibration.
 */
public class TeraWebView extends WebView {

    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector can pass no down event, and then there is no distance to measure.
            if (e1 == null) {
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            // The thresholds are pixels and pixels per second, and each must be strictly exceeded;
            // while both are 0 any horizontal fling counts. Example: with a threshold of 300, a
            // fling from x 50 to 500 moves 450 and goes back.
            if (Math.abs(distanceX) <= Math.abs(e2.getY() - e1.getY())
                    || Math.abs(distanceX) <= Common.gSavedSwipeThreshold
                    || Math.abs(velocityX) <= Common.gSavedSwipeVelocityThreshold) {
                return false;
            }
            if (distanceX > 0 && canGoBack()) {
                goBack();
            } else if (distanceX < 0 && canGoForward()) {
                goForward();
            } else {
                // A fling with no history in its direction is left to the page.
                return false;
            }
            vibrate();
            return true;
        }
    });

    public TeraWebView(Context context) {
        super(context);
        setUp();
    }

    public TeraWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public TeraWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes an event, the web view's own touch handling is skipped for
        // that event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void vibrate() {
        Vibrator vibrator = getContext().getSystemService(Vibrator.class);
        // A value of 0 ms turns vibration off.
        if (vibrator != null && Common.gSavedVibrateValue > 0) {
            vibrator.vibrate(VibrationEffect.createOneShot(Common.gSavedVibrateValue, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
