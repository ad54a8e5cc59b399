// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt): there is no push server
// here, so topic calls complete as done, and the token is only the one the messaging service was
// given (see FirebaseMessagingService).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here; the library stores the setting.
     */
    public void setAutoInitEnabled(boolean enabled) {
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<String> getToken() {
        return token == null ? Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(token);
    }
}
