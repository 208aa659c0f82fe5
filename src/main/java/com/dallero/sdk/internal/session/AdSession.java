/*
 * Wraps the AdData being played. getResultData returns the ad's key, which falls back to the id as
 * text. getImageInfo builds a new AdInfo on every call from the ad's icon, title and action text
 * and leaves marketIconUrl null.
 */
package com.dallero.sdk.internal.session;

import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.storage.model.AdInfo;

/**
 * The ad being played: its key, which the results report, and what its force-link bar shows.
 */
public class AdSession {
    public final AdData ad;

    public AdSession(AdData ad) {
        this.ad = ad;
    }

    public String getResultData() {
        return ad.getAdKey();
    }

    public AdInfo getImageInfo() {
        AdInfo info = new AdInfo();
        info.iconUrl = ad.iconUrl;
        info.title = ad.title;
        info.actionText = ad.actionText;
        return info;
    }
}
