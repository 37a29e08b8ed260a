package renterix.me.utils;

import android.content.Context;

import org.selvevel.libvdmlog.VDMLog;

import timber.log.Timber;

/**
 * Sends the app's Timber log lines to the VDMLog file log (opened in the given directory).
 */
public class LogManager {
    private static final LogManager instance = new LogManager();
    private String logDir;

    public static LogManager getInstance() {
        return instance;
    }

    /** Only the first call opens the log and plants the tree. */
    public synchronized void init(Context context, String dir) {
        if (logDir != null) {
            return;
        }
        logDir = dir;
        VDMLog.open(dir, "cloud");
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                VDMLog.write(priority, (tag == null ? "" : tag + " ") + message);
            }
        });
    }
}
