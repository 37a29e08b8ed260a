package renterix.me.vms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * The "Preferences" file opens when the class loads, so VMSApp must already have an instance.
 * commit writes synchronously, and its result is ignored.
 */
public class PreferenceUtil {
    private static final SharedPreferences prefs = VMSApp.getInstance()
            .getSharedPreferences("Preferences", Context.MODE_PRIVATE);

    /**
     * A null key is silently ignored here and in putString. putBoolean and putInt do not check for
     * it.
     */
    public static void removeKey(String key) {
        if (key != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public static void putString(String key, String value) {
        if (key != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

}
