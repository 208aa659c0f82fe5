/*
 * Holds one ad suggestion together with its zone id, cache time and request options, and answers
 * questions about it. The ad field backs both getAd and getAdSuggestion, and getId turns the
 * suggestion's id into a string. The deprecated show methods pass the zone id and that derived id
 * to TapsellPlatformController.showAd, filling in default show options when none are given. The
 * type predicates read the AdType from the ad details and return false whenever the ad, its
 * details or its type is missing.
 */
package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.models.AdType;
import ir.tapsell.sdk.models.holders.AdSuggestionHolder;
import ir.tapsell.sdk.models.suggestions.AdSuggestion;

import java.io.Serializable;

/**
 * This class is used to represent a CacheAd to caller.
 */
public class TapsellAd extends AdSuggestionHolder<AdSuggestion> implements NoProguard, Serializable {

    public static final String TAG = "TapsellAd";
    /**
     * Starts null; set through setAdSuggestion or directly, since the field is public.
     */
    public AdSuggestion ad = null;
    public Long cacheTime = null;
    public String zoneId = null;
    public TapsellAdRequestOptions requestOptions = null;

    @Override
    public void setAdSuggestion(AdSuggestion ad) {
        this.ad = ad;
    }

    public AdSuggestion getAd() {
        return getAdSuggestion();
    }

    @Override
    public AdSuggestion getAdSuggestion() {
        return ad;
    }

    public Long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * getId for this CacheAd
     *
     * @return id for this CacheAd
     */
    public String getId() {
        // Requires ad to be set, because getAd() is dereferenced unchecked; a null suggestion id
        // yields null rather than a string.
        return getAd().getSuggestionId() == null ? null : getAd().getSuggestionId().toString();
    }

    /**
     * getZoneId for this CacheAd
     *
     * @return zone id for this ad
     */
    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    @Deprecated
    public void show(Context context, TapsellShowOptions options) {
        // Delegates with a null listener, so the controller is called with no show callbacks.
        show(context, options, null);
    }


    @Deprecated
    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        // A null options argument is replaced by a default TapsellShowOptions, so showAd never
        // receives null options; the listener may still be null.
        if (options == null) {
            options = new TapsellShowOptions();
        }

        TapsellPlatformController.showAd(context, zoneId, getId(), options, listener);
    }

    public TapsellAdRequestOptions getRequestOptions() {
        return requestOptions;
    }

    public void setRequestOptions(TapsellAdRequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public boolean isVideoAd() {
        if (ad != null && ad.getAdDetails() != null && ad.getAdDetails().getAdType() != null) {
            // Both rewarded and interstitial video types count as video; INTERSTITIAL_BANNER does
            // not.
            return ad.getAdDetails().getAdType() == AdType.REWARDED_VIDEO
                    || ad.getAdDetails().getAdType() == AdType.INTERSTITIAL_VIDEO;
        }
        return false;
    }

    public boolean isRewardedAd() {
        if (ad != null && ad.getAdDetails() != null && ad.getAdDetails().getAdType() != null) {
            // Only REWARDED_VIDEO is rewarded, so an INTERSTITIAL_VIDEO ad is video but not
            // rewarded.
            return ad.getAdDetails().getAdType() == AdType.REWARDED_VIDEO;
        }
        return false;
    }

    public boolean isBannerAd() {
        if (ad != null && ad.getAdDetails() != null && ad.getAdDetails().getAdType() != null) {
            return ad.getAdDetails().getAdType() == AdType.INTERSTITIAL_BANNER;
        }
        return false;
    }


}
