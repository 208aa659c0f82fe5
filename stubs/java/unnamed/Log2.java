package unnamed;

import android.util.Log;

/** Stand-in for the Google Mobile Ads SDK's second internal logger; no ads SDK is served here. Writes to the log. */
public final class Log2 {
    public static void i(String message) {
        Log.i("Ads", message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
