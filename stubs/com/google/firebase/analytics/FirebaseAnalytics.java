// Stand-in for Firebase Analytics, which this machine's registries don't serve: no analytics
// service is rebuilt; it only hands out the one instance the app asks for.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
