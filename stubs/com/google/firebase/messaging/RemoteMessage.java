// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService): the extras
// "notification.title" and "notification.body" make the notification part, every other string
// extra is the data part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    /**
     * Notification extras use this prefix only in this stub; Firebase's own messages carry them
     * under "gcm.notification." or "gcm.n." keys.
     */
    private static final String NOTIFICATION = "notification.";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            if (!key.startsWith(NOTIFICATION) && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        String title = extras.getString(NOTIFICATION + "title");
        String body = extras.getString(NOTIFICATION + "body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + data;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
