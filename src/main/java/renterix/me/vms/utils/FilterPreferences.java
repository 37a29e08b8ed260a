/*
 * Static reads and writes on the private "Filter_Preferences" file, opened once when the class
 * loads, so VMSApp.getInstance() must already return the app by first use; writes commit
 * synchronously.
 */
package renterix.me.vms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * 与影片列表相关的偏好设置
 *
 */
public class FilterPreferences {
	private static final SharedPreferences prefs = VMSApp.getInstance().getSharedPreferences("Filter_Preferences", Context.MODE_PRIVATE);

	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key,defaultValue);
	}

	public static String getString(String key,String defaultValue) {
		return prefs.getString(key,defaultValue);
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void clearAll() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
}
