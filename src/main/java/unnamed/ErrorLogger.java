/*
 * Writes errors at error level, and events and screens at info level, to the system log under the
 * CafeGame tag. logError and logException simply call log, and logTagged writes under a tag the
 * caller chooses.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Logs errors, and the app's events and screens, to the system log.
 */
public class ErrorLogger {
    public static final String TAG = "CafeGame";

    public static void log(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void logError(Throwable e) {
        log(e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logTagged(String tag, Throwable e) {
        Log.e(tag, "error", e);
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logScreenView(Application application, String screen) {
        Log.i(TAG, "screen " + screen);
    }
}
