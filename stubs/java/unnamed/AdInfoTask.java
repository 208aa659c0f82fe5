package unnamed;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's internal GASS app-info request; no ads SDK (and no Play
 * services) is served here, so the result is the empty info.
 */
public final class AdInfoTask {
    public AdInfoTask(Context context, String packageName, String versionCode) {
    }

    public AdInfo getResult(int timeoutMillis) {
        return AdInfo.newBuilder().V();
    }
}
