package com.taldeza.core.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.lifecycle.LifecycleOwner;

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

    public interface AdCallback {
        void onAdOpened();

        void onRewarded();

        void onFailed();
    }

    public static AdProviders instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdProviders getInstance() {
        if (instance == null) {
            instance = new AdProviders();
        }
        return instance;
    }

    /**
     * The AdMob views load by themselves, so only Tapsell is started here. The Dallero SDK is not
     * complete yet; its ads fail over to the next provider.
     */
    public void initSdk(Application application, Activity activity, LifecycleOwner owner, String provider) {
        if ("Tapsell".equals(provider)) {
            TapsellPlatformController.initialize(application, application.getString(R.string.ads_key), versionName(application));
        }
    }

    public void showRewardedAd(Activity activity, String provider, AdCallback callback) {
        if ("Tapsell".equals(provider)) {
            showTapsellAd(activity, callback);
        } else {
            mainHandler.post(callback::onFailed);
        }
    }

    public void showTapsellAd(final Activity activity, final AdCallback callback) {
        final String zoneId = activity.getString(R.string.ads_key);
        TapsellPlatformController.requestAd(activity, zoneId, new TapsellAdRequestOptions(), new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String adId) {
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
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
    }

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
