/*
 * Wraps an AdData without copying it and reads the video URL and unit id from it. Later changes to
 * the AdData show through, and a null ad fails on the first getter.
 */
package com.dallero.sdk.data.model;

/**
 * A video ad as the player takes it: the video's URL and its unit.
 */
public class AdConfig {
    public final AdData ad;

    public AdConfig(AdData ad) {
        this.ad = ad;
    }

    public String getVideoUrl() {
        return ad.videoUrl;
    }

    /**
     * Returns the ad's unitId, the same value as getUnitCode.
     */
    public String getAdUnitJson() {
        return ad.unitId;
    }

    public String getUnitCode() {
        return ad.unitId;
    }
}
