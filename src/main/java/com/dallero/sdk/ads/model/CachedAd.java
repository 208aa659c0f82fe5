/*
 * Pairs an ad with its cache date string for storage.
 */
package com.dallero.sdk.ads.model;

import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.data.model.AdData;

/**
 * A loaded ad kept in TABLE_ADVERTISEMENTS until it is shown, with the date it was cached
 * ("dd/M/yyyy hh:mm:ss").
 */
public class CachedAd implements DbModel {
    public final AdData ad;
    public final String cachedDate;

    public CachedAd(AdData ad, String cachedDate) {
        this.ad = ad;
        this.cachedDate = cachedDate;
    }

    /**
     * The numeric ad id is turned into a string, the form that AdvertisementDao.remove matches
     * against KEY_AD_ID.
     */
    public String getId() {
        return String.valueOf(ad.getId());
    }

    public String getToken() {
        return ad.getToken();
    }

    public String getCachedDate() {
        return cachedDate;
    }
}
