package renterix.me.utils;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * Reads and writes the same "Preferences" file as renterix.me.vms.utils.PreferenceUtil, so values
 * stored by the sign-in code (login.type.2, serverInfo, userinfo) are found here.
 */
public class PrefsUtils {

    private static SharedPreferences prefs() {
        return VMSApp.getInstance().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
