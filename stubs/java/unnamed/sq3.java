package unnamed;

import android.content.Context;

/** Stand-in for an obfuscated Google Mobile Ads SDK object built from a context and a yt1; no ads SDK is served here. */
public final class sq3 {
    public final Context context;
    public final yt1 data;

    public sq3(Context context, yt1 data) {
        this.context = context;
        this.data = data;
    }
}
