/*
 * Resolves a cache directory for one feature, preferring <external storage>/Android/data/<package
 * name>/<dir> and falling back to <internal cache dir>/<dir>. Either branch creates the folder
 * when it is missing, and each step is logged through Logger so the chosen path can be traced.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class CacheDirs {
    private static String cacheRoot = "";

    public static void setCacheRoot(String cacheRootStr) {
        cacheRoot = cacheRootStr;
    }

    @SuppressWarnings("deprecation")
	public static File getExternalCacheDir(Context context, String dir) {
        // Starts empty so that a caught NullPointerException leaves a state that cannot equal
        // MEDIA_MOUNTED, which sends control to the internal fallback.
        String externalStorageState = "";

        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (final NullPointerException igonre) {

        }
        Logger.info("getExternalCacheDir---externalStorageState " + externalStorageState);
        File appCacheDir = null;

        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            final File sdcardDir = Environment.getExternalStorageDirectory();
            File tempfile = new File(sdcardDir, "Android");
            File tempfile1 = new File(tempfile, "data");
            appCacheDir = new File(new File(tempfile1, context.getPackageName()), dir);

            // Only a newly created external folder gets the .nomedia marker, and an existing
            // folder is used as it is. If mkdirs fails, the result is reset to null so the
            // fallback below runs.
            if (!appCacheDir.exists()) {
                if (appCacheDir.mkdirs()) {
                    // Do not allow media scanner to find files in this directory
                    try {
                        new File(appCacheDir, ".nomedia").createNewFile();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(" getExternalCacheDir ", "create log error form sdcard");
                    appCacheDir = null;
                }
            }
        }
        Logger.info("getExternalCacheDir---appCacheDir for sdcard" + appCacheDir);
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();

            // getCacheDir can return null, and then null is returned. A failed mkdirs here is only
            // logged, and the path is returned even though it was not created.
            if (appCacheDir != null) {
                appCacheDir = new File(appCacheDir, dir);
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    Log.e(" getExternalCacheDir ", "create log error form data");
                }
            }
            Logger.info("getExternalCacheDir---appCacheDir for data" + appCacheDir);
        }
        return appCacheDir;
    }
}
