package unnamed;

import android.content.Context;

/** Stand-in for an obfuscated Google Mobile Ads SDK client manager; no ads SDK is served here. */
public final class vx4 {
    public static void j(Context context, String adType) {
        Logger.info("Using the local loader for " + adType);
    }
}
