/*
 * Stops the manager's cache loader under the label "Statistics", which clears its loading flag and
 * logs the elapsed milliseconds.
 */
package com.dallero.sdk.ads;

import com.dallero.sdk.core.AdManager;

/**
 * Ends the request in flight once the server has answered the statistics of a shown ad.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static void onRequestDone(AdManager manager) {
        manager.getCacheLoader().stop("Statistics");
    }
}
