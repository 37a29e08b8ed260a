package renterix.me.vms.lib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Screen size of an activity and the language settings sent with catalogue requests.
 */
public final class ScreenUtils {

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static float getDensity(Activity activity) {
        return metrics(activity).density;
    }

    /**
     * The language property named by key ("movie.language", "tvshow.language"); empty when unset.
     */
    public static String getLanguage(String key) {
        return System.getProperty(key, "");
    }

    /**
     * The device language code, e.g. "zh", "ja", "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
