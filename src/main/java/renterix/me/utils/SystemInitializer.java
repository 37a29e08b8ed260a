package renterix.me.utils;

import android.app.Activity;

import java.io.File;

/**
 * Start-up work that needs a screen's context: the app folders the later screens write to, and the
 * file log.
 */
public class SystemInitializer {

    public static void init(Activity activity) {
        FileUtils.getAppDir(activity.getApplicationContext(), "/ads");
        FileUtils.getAppDir(activity.getApplicationContext(), "/downloads");
        File log = FileUtils.getAppDir(activity.getApplicationContext(), "/log");
        if (log != null) {
            LogManager.getInstance().init(activity.getApplicationContext(), log.getAbsolutePath() + "/");
        }
    }
}
