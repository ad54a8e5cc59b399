/*
 * Every read and write opens the same private preference file by its resource name through
 * Android's SharedPreferences. The setters use apply, so a new value is seen by later reads at
 * once but reaches disk in the background.
 */
package kr.co.lanrelia.daview.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

import kr.co.lanrelia.daview.Common;
import kr.co.lanrelia.daview.R;

/** Typed access to the app's one preference file, named by R.string.shared_pref. */
public class SharedPrefHelper {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.shared_pref), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, so
     * each key must keep a single type.
     */
    public static int getInt(String key, int defValue, Context context) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Logs every key and value in the file under Common.TAG, in the map's iteration order.
     */
    public static void printAllPrefVariables(Context context) {
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            Log.d(Common.TAG, entry.getKey() + " : " + entry.getValue());
        }
    }
}
