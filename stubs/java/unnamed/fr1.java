package unnamed;

import android.content.Context;

/** Stand-in for an obfuscated Google Mobile Ads SDK rewarded-ad factory; no ads SDK is served here, so no ad is made. */
public final class fr1 {
    public static Object a(Context context, String unitId, cj1 adapter) {
        return null;
    }
}
