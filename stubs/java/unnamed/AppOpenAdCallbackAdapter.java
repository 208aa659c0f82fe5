package unnamed;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Stand-in for the Google Mobile Ads SDK's internal app-open callback adapter; no ads SDK is served here. */
public final class AppOpenAdCallbackAdapter {
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public AppOpenAdCallbackAdapter(AppOpenAd.AppOpenAdLoadCallback callback) {
        this.callback = callback;
    }
}
