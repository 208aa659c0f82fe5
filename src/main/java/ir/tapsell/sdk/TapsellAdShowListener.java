package ir.tapsell.sdk;

/**
 * Default no-op callbacks; the manager invokes both the no-argument and the TapsellAd overloads.
 */
public abstract class TapsellAdShowListener implements NoProguard {

    /**
     * INVOKED WHEN CacheAd IS OPENED
     */
    public void onOpened() {

    }


    /**
     * INVOKED WHEN A CacheAd IS OPENED
     */
    @Deprecated
    public void onOpened(TapsellAd cacheAd) {

    }

    /**
     * INVOKED WHEN A CacheAd IS CLOSED
     */
    @Deprecated
    public void onClosed(TapsellAd cacheAd) {

    }

    /**
     * INVOKED WHEN A CacheAd IS CLOSED
     */
    public void onClosed() {

    }


    public void onRewarded(boolean completed) {

    }

    public void onError(String error) {

    }
}
