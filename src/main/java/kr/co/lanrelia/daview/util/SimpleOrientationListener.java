/*
 * Reduces the sensor's 0 to 359 degree readings to two states and calls the subclass's hook only
 * when the state flips, while storing every known raw reading in Common.deviceRotation.
 */
package kr.co.lanrelia.daview.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import kr.co.lanrelia.daview.Common;

/** Turns the sensor's degrees into portrait or landscape and reports each change. */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public SimpleOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        Common.deviceRotation = degrees;
        // Example: 90 or 270 is landscape; 44, 135 or 315 is portrait. The first known reading
        // always reports, because the field starts undefined.
        int current = (degrees >= 45 && degrees < 135) || (degrees >= 225 && degrees < 315)
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        if (current != orientation) {
            orientation = current;
            onSimpleOrientationChanged(current);
        }
    }

    public abstract void onSimpleOrientationChanged(int orientation);
}
