package renterix.me.utils;

import renterix.me.vms.utils.PreferenceUtil;

/**
 * The phone screens' name for the app's one preference store, PreferenceUtil ("Preferences"), so
 * values the sign-in code stores there (login.type.2, serverInfo, userinfo) are found here.
 */
public class PrefsUtils {

    public static String getString(String key, String defaultValue) {
        return PreferenceUtil.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return PreferenceUtil.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        PreferenceUtil.putLong(key, value);
    }

    public static void remove(String key) {
        PreferenceUtil.removeKey(key);
    }
}
