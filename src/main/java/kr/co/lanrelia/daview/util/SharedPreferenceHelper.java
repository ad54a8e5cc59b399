/*
 * Static helpers for one integer in a named private SharedPreferences file. readSharedPreference
 * returns the stored value, or 0 when the key is absent, and also keeps it in temp.
 * writeSharedPreference stores DEFAULT, so it always writes 0 to the key.
 */
package kr.co.lanrelia.daview.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    static int temp = 0;
    protected static final int DEFAULT = 0;

    public static int readSharedPreference(Context context, String filename, String key) {
        SharedPreferences pref = context.getSharedPreferences(filename, context.MODE_PRIVATE);
        return temp = pref.getInt(key, DEFAULT);
    }

    public static void writeSharedPreference(Context context, String filename, String key) {
        SharedPreferences pref = context.getSharedPreferences(filename, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, DEFAULT);
        // commit writes synchronously before the method returns.
        edit.commit();
    }

}
