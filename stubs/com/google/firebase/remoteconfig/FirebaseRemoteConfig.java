// Stand-in for Firebase Remote Config (a config service, not rebuilt). It holds what a config
// server would publish: nothing, unless a test's own call to publish() puts a value there.
// fetchAndActivate() activates what is published; a value is the activated one, else the app's
// defaults (an XML resource of <entry><key/><value/></entry>), else false.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> published = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** What the config server publishes; only tests call this. */
    public void publish(String key, String value) {
        published.put(key, value);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are dropped here, so no fetch interval applies.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            String tag = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        boolean changed = !activated.equals(published);
        activated.clear();
        activated.putAll(published);
        return Tasks.forResult(changed);
    }

    public boolean getBoolean(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        // Only "true", in any case, counts here; the library also takes 1, t, yes, y and on.
        return "true".equalsIgnoreCase(value);
    }
}
