/*
 * Routes a rewarded-ad request to one of two ad SDKs, chosen by a provider string, and reports the
 * outcome through AdCallback. initSdk must run for the chosen provider before showRewardedAd. The
 * Dallero path runs only once Dallero.instance exists, and the Tapsell path needs its platform
 * controller initialized. Provider names are matched exactly and case-sensitively, and any other
 * name fails at once. The static helpers size AdMob banners and read the app's version name for
 * Tapsell's setup.
 */
package com.taldeza.core.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dallero.sdk.adview.Dallero;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;

import com.google.android.gms.ads.AdSize;
import com.taldeza.cafegame.R;

import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellPlatformController;
import ir.tapsell.sdk.TapsellShowOptions;

/**
 * Starts the ad networks and shows a rewarded ad from the one named. Every AdCallback call comes
 * back on the main thread; a provider that cannot show an ad answers onFailed, so a caller can go
 * on to the next.
 */
public class AdProviders {

    /**
     * Dallero can report onAdOpened and then onFailed for the same attempt, so a caller should not
     * treat onAdOpened as the final outcome.
     */
    public interface AdCallback {
        void onAdOpened();

        void onRewarded();

        void onFailed();
    }

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static AdProviders instance;

    /**
     * Bound to the main looper, so every post through it runs on the UI thread, whichever thread
     * the SDK called back on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized AdProviders getInstance() {
        if (instance == null) {
            instance = new AdProviders();
        }
        return instance;
    }

    /**
     * The AdMob views load by themselves, so only Dallero and Tapsell are started here. Dallero
     * keeps the activity it starts with, so it is let go when the owner is destroyed.
     */
    public void initSdk(Application application, Activity activity, LifecycleOwner owner, String provider) {
        // equals on the literal also handles a null provider, which matches neither branch and so
        // starts nothing.
        if ("Dallero".equals(provider)) {
            final Dallero dallero = Dallero.newInstance(activity);
            dallero.setToken(application.getString(R.string.ads_key), false);
            // The lambda captures this particular instance, so each Dallero initSdk call registers
            // its own observer and destroys only the instance it created.
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dallero.destroy();
                }
            });
        } else if ("Tapsell".equals(provider)) {
            // The version name comes from versionName, which gives an empty string when the
            // package cannot be found.
            TapsellPlatformController.initialize(application, application.getString(R.string.ads_key), versionName(application));
        }
    }

    public void showRewardedAd(Activity activity, String provider, AdCallback callback) {
        // Dallero.instance is checked because showDalleroAd reads it directly and calls loadAd on
        // it.
        if ("Dallero".equals(provider) && Dallero.instance != null) {
            showDalleroAd(activity, callback);
        } else if ("Tapsell".equals(provider)) {
            showTapsellAd(activity, callback);
        } else {
            // Posted rather than called directly, so even an immediate failure arrives on the main
            // thread after this method has returned.
            mainHandler.post(callback::onFailed);
        }
    }

    /** Loads an ad for the app's unit, then shows it; the reward comes once its statistics are sent. */
    public void showDalleroAd(final Activity activity, final AdCallback callback) {
        // The same string resource serves as the unit id here and as the token in initSdk.
        final String unitId = activity.getString(R.string.ads_key);
        final Dallero dallero = Dallero.instance;
        try {
            dallero.loadAd(unitId, new AdLoadListener() {
                @Override
                public void onAdReady(String code, String spaceName) {
                    // Called straight from the load callback, before showAd is asked to display
                    // anything.
                    callback.onAdOpened();
                    // showAd is given the same unit id that loadAd used.
                    dallero.showAd(unitId, new ADResultListener() {
                        @Override
                        public void onAdResult(ADResult result, String explanation) {
                            // The results before adClicked mean no ad was shown.
                            if (result.ordinal() < ADResult.adClicked.ordinal()) {
                                // The ordinal comparison depends on the declaration order of
                                // ADResult, so reordering its constants changes which results
                                // count as failures.
                                callback.onFailed();
                            }
                        }

                        @Override
                        public void onRewardReady(String id) {
                            callback.onRewarded();
                        }
                    });
                }

                @Override
                public void onLoadError(String code, LoadErrorStatus error) {
                    // A load error ends the attempt without any call to showAd.
                    callback.onFailed();
                }
            });
        } catch (IllegalArgumentException e) {
            // No token was accepted yet.
            mainHandler.post(callback::onFailed);
        }
    }

    public void showTapsellAd(final Activity activity, final AdCallback callback) {
        final String zoneId = activity.getString(R.string.ads_key);
        // Two steps: request an ad for the zone, then show it by the id the request returned. A
        // failure in either step reports onFailed.
        TapsellPlatformController.requestAd(activity, zoneId, new TapsellAdRequestOptions(), new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String adId) {
                // The adId from the successful request is what showAd displays, so showing always
                // follows a request for the same zone.
                TapsellPlatformController.showAd(activity, zoneId, adId, new TapsellShowOptions(), new TapsellAdShowListener() {
                    @Override
                    public void onOpened() {
                        mainHandler.post(callback::onAdOpened);
                    }

                    @Override
                    public void onRewarded(boolean completed) {
                        // An ad closed before its end gives no reward.
                        if (completed) {
                            mainHandler.post(callback::onRewarded);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mainHandler.post(callback::onFailed);
                    }
                });
            }

            @Override
            public void onError(String error) {
                mainHandler.post(callback::onFailed);
            }
        });
    }

    /** An adaptive banner as wide as the screen. */
    public static AdSize getBannerSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp is pixels divided by density and then truncated. For example, 1080 px at
        // density 2.625 gives 411.43, passed as 411.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
    }

    /**
     * Flag 0 asks for no extra package details, only the basic PackageInfo that holds versionName.
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
