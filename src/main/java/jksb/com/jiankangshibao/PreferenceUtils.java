/*
 * Thin static wrappers over the app's default SharedPreferences for int and string values. Getters
 * return the given default when the key is absent. Setters use apply, so the write reaches disk in
 * the background while the new value is visible in memory at once.
 */
package jksb.com.jiankangshibao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getPrefInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getPrefString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
