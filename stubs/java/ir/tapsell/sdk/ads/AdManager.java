// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): its ad cache and the ad network behind it. The stand-in network
// serves one rewarded video per request to any zone of a known SDK key; each ad lives one hour from caching.
package ir.tapsell.sdk.ads;

import android.content.Context;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.core.ThreadPool;
import ir.tapsell.sdk.data.DataManager;
import ir.tapsell.sdk.models.AdType;
import ir.tapsell.sdk.models.suggestions.AdSuggestion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdManager {
    static final long TTL_MILLIS = 60 * 60 * 1000L;

    private static AdManager instance;

    private final Map<String, TapsellAd> ads = new ConcurrentHashMap<>();

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /** Caches a new ad for the zone and answers its id, or an error, on the main thread. */
    public void request(final AdRequest request) {
        if (DataManager.getInstance().getSdkKey().isEmpty()) {
            ThreadPool.executeOnMain(() -> {
                if (request.listener != null) request.listener.onError("Invalid SDK key");
            });
            return;
        }
        TapsellAd ad = new TapsellAd();
        ad.setAdSuggestion(new AdSuggestion(AdType.REWARDED_VIDEO, TTL_MILLIS, true));
        ad.setZoneId(request.zoneId);
        ad.setCacheTime(System.currentTimeMillis());
        ads.put(ad.getId(), ad);
        ThreadPool.executeOnMain(() -> {
            if (request.listener != null) request.listener.onAdAvailable(ad.getId());
        });
    }

    /** The cached ad with this id for this zone, or null. */
    public TapsellAd getAd(String zoneId, String adId) {
        TapsellAd ad = adId == null ? null : ads.get(adId);
        return ad != null && ad.getZoneId() != null && ad.getZoneId().equals(zoneId) ? ad : null;
    }
}
