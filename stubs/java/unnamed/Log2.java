package unnamed;

/** Stand-in for the Google Mobile Ads SDK's second internal logger; no ads SDK is served here. Writes to the log. */
public final class Log2 extends Logger {
    public static void i(String message) {
        info(message);
    }

    public static void e(String message, Throwable throwable) {
        error(message, throwable);
    }
}
