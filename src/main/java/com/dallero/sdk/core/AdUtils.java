/*
 * Delegates to AdStore.remove; nothing is reported to the server or the listeners.
 */
package com.dallero.sdk.core;


/**
 * Ends an ad that cannot be shown: it leaves the cache.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static void finishAd(AdManager manager, long adId) {
        AdStore.remove(manager, adId);
    }
}
