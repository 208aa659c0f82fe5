package ir.tapsell.sdk;

/**
 * Every method is an empty no-op, so subclasses override only the callbacks they need.
 */
public abstract class TapsellAdRequestListener implements NoProguard {

    public void onAdAvailable(String cacheAdId) {

    }

    public void onError(String error) {

    }


    /**
     * INVOKED WHEN THERE'S NOT ANY AD AVAILABLE
     */
    @Deprecated
    public void onNoAdAvailable() {

    }

    /**
     * INVOKED WHEN THERE'S NOT ANY NETWORK
     */
    @Deprecated
    public void onNoNetwork() {

    }

    /**
     * INVOKED WHEN AD HAS EXPIRED
     */
    @Deprecated
    public void onExpiring(TapsellAd cacheAd) {

    }

    /**
     * INVOKED WHEN AN AD IS AVAILABLE TO SHOW
     *
     * @param cacheAd CacheAd WHICH IS AVAILABLE
     */
    @Deprecated
    public void onAdAvailable(TapsellAd cacheAd) {

    }

}
