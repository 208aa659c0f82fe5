// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): its logger, writing to the system log (debug lines only while
// LogConfig is enabled or when forced).
package ir.tapsell.sdk.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Tapsell";

    private Logger() {
    }

    public static void log(String message) {
        log(false, TAG, message);
    }

    public static void log(String tag, String message) {
        log(false, tag, message);
    }

    public static void log(String message, Throwable throwable) {
        log(TAG, message, throwable);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void log(boolean force, String tag, String message) {
        if (force || LogConfig.isEnabled()) Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(boolean force, String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
