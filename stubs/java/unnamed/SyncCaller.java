package unnamed;

import java.util.concurrent.Callable;

/** Stand-in for the Google Mobile Ads SDK's internal synchronous caller; no ads SDK is served here. Runs the call in place. */
public final class SyncCaller {
    public static <T> T call(Callable<T> callable) throws Exception {
        return callable.call();
    }
}
