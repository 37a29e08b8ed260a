/*
 * Gates Android log output on a static minimum level: info is written only when minLevel is above
 * 2, and both error methods only when it is above 4. minLevel starts at -1, so nothing is logged
 * until setMinLevel is called; for example, setMinLevel(3) enables info but not error.
 */
package jsonrpc.api.client;

import android.util.Log;

public class RpcLog {
    private static int LEVEL_VERBOSE = 0;
    private static int LEVEL_DEBUG = 1;
    private static int LEVEL_INFO = 2;
    private static int LEVEL_WARN = 3;
    private static int LEVEL_ERROR = 4;

    private static int minLevel = -1;

    public static void info(String tag, String message) {
        if (LEVEL_INFO < minLevel) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (LEVEL_ERROR < minLevel) {
            Log.e(tag, message);
        }
    }

    public static void errorWithException(String tag, String message, Throwable t){
        if (LEVEL_ERROR < minLevel) {
            Log.e(tag, message, t);
        }
    }

    public static void setMinLevel(int level){
        minLevel = level;
    }
}
