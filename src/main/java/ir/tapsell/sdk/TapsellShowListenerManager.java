/*
 * Keeps a process-wide singleton that maps ad ids to show listeners and dispatches ad lifecycle
 * events to them on ThreadPool. Callers register a listener with subscribeAdShowCallbacks under an
 * ad id; notifyAdOpened, notifyAdClosed and adShowFinished look it up by the string form of the
 * ad's suggestion id and run its callbacks asynchronously. A single static TapsellRewardListener
 * also receives reward results.
 */
package ir.tapsell.sdk;

import ir.tapsell.sdk.logger.Logger;
import ir.tapsell.sdk.core.ThreadPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class TapsellShowListenerManager implements NoProguard {

    public static final String TAG = "TapsellShowListenerManager";

    public static TapsellShowListenerManager instance;
    /**
     * Static, so setAdRewardCallback on any instance replaces it for all callers.
     */
    public static TapsellRewardListener listener;

    /**
     * One permit, so only one thread at a time runs the inner null check and construction.
     */
    public static final Semaphore instantiation_lock = new Semaphore(1);

    public final Map<String, TapsellAdShowListener> showListeners =
            Collections.synchronizedMap(new HashMap<String, TapsellAdShowListener>());


    public static TapsellShowListenerManager getInstance() {
        // The unlocked check skips the semaphore once created; the locked check keeps two waiting
        // threads from each building an instance.
        if (instance == null) {
            try {
                instantiation_lock.acquireUninterruptibly();
            } catch (Throwable e) {
                Logger.logError(TAG, e);
            }
            if (instance == null) {
                instance = new TapsellShowListenerManager();
            }
            instantiation_lock.release();
        }
        return instance;
    }


    public void setAdRewardCallback(TapsellRewardListener l) {
        listener = l;
    }

    public void subscribeAdShowCallbacks(String adId, TapsellAdShowListener showListener) {

        // A null listener is ignored; a second listener for the same id replaces the first.
        if (showListener != null) {
            showListeners.put(adId, showListener);
        }
    }

    public void adShowFinished(final TapsellAd cacheAd, final boolean completed) {

        // Nothing is dispatched unless the ad, its suggestion and its suggestion id are all
        // present.
        if (cacheAd != null && cacheAd.getAdSuggestion() != null && cacheAd.getAdSuggestion().getSuggestionId() != null) {

            final String adId = cacheAd.getAdSuggestion().getSuggestionId().toString();

            // Non-rewarded ads and ids with no subscribed show listener get no callback at all,
            // not even the global reward listener.
            if (cacheAd.isRewardedAd() && showListeners.containsKey(adId)) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Fetched again on the pool thread, hence the separate null check.
                        TapsellAdShowListener showListener = showListeners.get(adId);

                        if (showListener != null) {
                            showListener.onRewarded(completed);
                        }

                        // Read once into a local so a concurrent setAdRewardCallback cannot turn
                        // it null between the check and the call.
                        TapsellRewardListener listener = TapsellShowListenerManager.listener;
                        if (listener != null) {
                            listener.onAdShowFinished(cacheAd, completed);
                        }
                    }
                });
            }
        }
    }

    public void notifyAdClosed(final TapsellAd cacheAd) {
        // Unlike adShowFinished, nothing is null-checked: cacheAd, its suggestion and its
        // suggestion id must be non-null.
        final String adId = cacheAd.getAdSuggestion().getSuggestionId().toString();

        if (showListeners.containsKey(adId)) {

            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    TapsellAdShowListener listener = showListeners.get(adId);
                    if (listener != null) {
                        // Both the current and the deprecated overloads fire, current first.
                        listener.onClosed();
                        listener.onClosed(cacheAd);
                    }
                }
            });
        }
    }

    public void notifyAdOpened(final TapsellAd cacheAd) {

        final String adId = cacheAd.getAdSuggestion().getSuggestionId().toString();


        if (showListeners.containsKey(adId)) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    TapsellAdShowListener listener = showListeners.get(adId);
                    if (listener != null) {
                        // As with closing, the plain overload runs before the deprecated one
                        // taking the ad.
                        listener.onOpened();
                        listener.onOpened(cacheAd);
                    }
                }
            });
        }
    }
}
