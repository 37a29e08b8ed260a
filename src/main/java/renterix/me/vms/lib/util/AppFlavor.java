package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build flavor, from the application meta-data "flavor"; null when the build names none.
 */
public final class AppFlavor {

    public static String getFlavor(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("flavor");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
