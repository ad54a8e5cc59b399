package kr.co.lanrelia.daview.util;

import android.content.Context;

/** Holds the activity that dialogs raised by the web view client are shown in. */
public class IntentUnit {

    /**
     * Only the last activity set is held, and it stays referenced until replaced.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context activity) {
        context = activity;
    }
}
