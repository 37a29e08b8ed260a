/*
 * A thin static layer over android.util.Log that writes every message under one tag. All output is
 * gated by loggingEnabled, which println checks, and debug messages are also gated by
 * debugEnabled.
 */
package renterix.me.vms.lib.util;

import android.util.Log;

public final class Logger {
	public static void setLoggingEnabled(boolean enabled) {
		Logger.loggingEnabled = enabled;
	}

	public static void debug(String message, Object... args) {
		if (Logger.debugEnabled)
			Logger.println(Log.DEBUG, null, message, args);
	}

	public static void info(String message, Object... args) {
		Logger.println(Log.INFO, null, message, args);
	}

	public static void logInfo(String message) {
		Logger.info(message);
	}

	public static void error(String message, Object... args) {
		Logger.println(Log.ERROR, null, message, args);
	}

	private static void println(int level, Throwable tr, String message,
			Object... args) {
		if (!loggingEnabled)
			return;

		// Formatting happens only when arguments are passed, so a message with a literal % sent
		// without args, as logInfo sends it, is printed unchanged.
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (tr != null) {
			if (message == null) {
				message = tr.getMessage();
			}

			message = String.format("%1$s\n%2$s", message,
					Log.getStackTraceString(tr));
		}

		Log.println(level, TAG, message);
	}

	private static volatile boolean debugEnabled = false;
	private static volatile boolean loggingEnabled = true;
	private static String TAG = "VmsLib";
}
