package unnamed;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's internal cached GASS info provider; no ads SDK is served here. Nothing is cached, so it gives the empty info. */
public final class CachedInfoProvider implements InfoProvider {
    @Override
    public AdInfo getVersionInfo() {
        return AdInfo.newBuilder().V();
    }

    @Override
    public AdInfo buildVersionInfo(Context context) {
        return getVersionInfo();
    }
}
