package unnamed;

import android.util.Log;

/** Stand-in for the Google Mobile Ads SDK's internal logger; no ads SDK is served here. Writes to the log. */
public class Logger {
    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
