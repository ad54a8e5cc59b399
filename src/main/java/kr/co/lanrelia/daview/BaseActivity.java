package kr.co.lanrelia.daview;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import kr.co.lanrelia.daview.util.SharedPrefHelper;

/**
 * Base of the browser screen: the headers sent with every page load, and preference and push
 * helpers over the app's one preference file.
 */
public class BaseActivity extends AppCompatActivity {

    /** Tells the site what the MODE and DEVICE cookies tell it: this is the app, on Android. */
    public static Map<String, String> getCustomHeaders() {
        // A new map on each call, so a caller may add to or change it without affecting other
        // loads.
        Map<String, String> headers = new HashMap<>();
        headers.put("MODE", "APP");
        headers.put("DEVICE", "ANDROID");
        return headers;
    }

    public void printAllPrefVariables() {
        SharedPrefHelper.printAllPrefVariables(this);
    }

    public String readPrefVariable(String key) {
        return SharedPrefHelper.getString(key, "", this);
    }

    public void savePrefVariable(String key, String value) {
        SharedPrefHelper.setString(key, value, this);
    }

    public void subscribeTopic(String topic) {
        Common.subscribeTopic(topic);
    }

    /** Hands the push token to the site through Common.deviceToken (the FCM-TOKEN cookie). */
    public void passPushTokenToServer() {
        // A token saved under FCM-TOKEN is used at once. Without one, Firebase is asked and the
        // token arrives later.
        String token = readPrefVariable("FCM-TOKEN");
        if (!token.isEmpty()) {
            setDeviceToken(token);
        } else {
            // The listener is bound to this activity, so it only runs while the activity is
            // started. On failure nothing is set and Common.deviceToken keeps its value.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this, this::setDeviceToken);
        }
    }

    /**
     * The shared field and the device_token preference both get the token. The preference is
     * written in the background.
     */
    private void setDeviceToken(String token) {
        Common.deviceToken = token;
        savePrefVariable("device_token", token);
    }
}
