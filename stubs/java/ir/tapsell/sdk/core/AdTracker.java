// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): its impression tracker; it keeps the application context it is
// started with.
package ir.tapsell.sdk.core;

import android.content.Context;

public final class AdTracker {
    private static Context context;

    private AdTracker() {
    }

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
