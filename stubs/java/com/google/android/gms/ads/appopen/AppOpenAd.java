package com.google.android.gms.ads.appopen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Google Mobile Ads SDK's AppOpenAd (play-services-ads is not served here): only
 * the load-callback type and the orientation annotation.
 */
public abstract class AppOpenAd {
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppOpenAdOrientation {
    }

    /**
     * Empty here; the real callback has methods for a loaded ad and for a failed load.
     */
    public abstract static class AppOpenAdLoadCallback {
    }
}
