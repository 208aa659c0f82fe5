/*
 * Decides, per ad unit, whether a load or show call is answered from the cached ad stored in the
 * database or needs an AdRequestController run. loadAd reports an existing cached ad straight away
 * and otherwise starts a controller in mode 1. showAd checks the cached ad's age with
 * validateCachedAd, then starts mode 3 so the server checks a fresh ad, or mode 2 after deleting
 * an expired one.
 */
package com.dallero.sdk.ads;

import android.util.Log;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.ads.model.CachedAd;
import com.dallero.sdk.core.ErrorReporter;
import com.dallero.sdk.core.ErrorLogger;
import com.dallero.sdk.core.SdkGuard;
import com.dallero.sdk.core.SdkLog;
import com.dallero.sdk.core.AdManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles loading and showing ads of an ad unit.
 * <p/>
 * Before showing, the cached ad is checked against the cache days limit. A cached ad within
 * the limit is validated on the server; an older one is removed from the cache first.
 * <p/>
 */
public class AdHandler {

    public AdManager adManager;

    public AdHandler(AdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * @param unitId the id for ad unit.
     */
    public void showAd(String unitId) {
        // When SdkGuard reports the SDK disabled, nothing happens and no callback is made; loadAd
        // behaves the same way.
        if (SdkGuard.isEnabled(adManager)) {
            // Failures of showAd go to onAdResult, while loadAd reports to onLoadError, so each
            // entry point answers through its own listener.
            if (!SdkGuard.isInitialized(adManager)) {
                adManager.onAdResult(ADResultListener.ADResult.internalError);
                return;
            }
            CachedAd cachedAd = adManager.getDbHelper().getCachedAdDao().findByUnit(unitId);
            if (cachedAd == null) {
                SdkLog.log("There is No Ad Loaded, you must call LoadAd() first.", Log.WARN);
                adManager.onAdResult(ADResultListener.ADResult.noAdReady);
                return;
            } else {
                // The limit comes from getCacheTime in config prefs. A date that cannot be parsed
                // also counts as not valid, so that row is deleted below.
                boolean valid = validateCachedAd(adManager.getErrorReporter(), cachedAd, adManager.getConfigPrefs().getCacheTime());
                AdRequestController controller = new AdRequestController(unitId, adManager);
                if (valid) {
                    controller.setCache(cachedAd);
                    controller.setMode(3);
                } else {
                    // Once the expired row is removed, a later loadAd finds no cached ad and
                    // fetches a new one.
                    adManager.getDbHelper().getCachedAdDao().remove(cachedAd.getId());
                    controller.setMode(2);
                }
                controller.load();
            }
        }
    }

    /**
     * @param unitId the id for ad unit.
     */
    public void loadAd(String unitId) {
        if (SdkGuard.isEnabled(adManager)) {
            if (!SdkGuard.isInitialized(adManager)) {
                adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.internalError);
                return;
            }
            CachedAd cachedAd = adManager.getDbHelper().getCachedAdDao().findByUnit(unitId);
            if (cachedAd == null) {
                AdRequestController controller = new AdRequestController(unitId, adManager);
                controller.setMode(1);
                controller.load();
            } else {
                // An already cached ad is reported by id and token without any network request.
                adManager.onAdReady(cachedAd.getId(), cachedAd.getToken());
            }
        }
    }

    public static boolean validateCachedAd(ErrorReporter errorReporter, CachedAd cachedAd, int CACHE_DAYS_LIMIT) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
        String startDateTime = dateFormat.format(new Date());
        try {
            // Element 2 of the array returned by ErrorLogger.timeDifference is taken as the age in
            // days. With a limit of 3, a difference of 2 is valid and 3 is not.
            long days = ErrorLogger.timeDifference(dateFormat.parse(cachedAd.getCachedDate()), dateFormat.parse(startDateTime))[2];
            if (days < CACHE_DAYS_LIMIT) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            // Both dates are parsed with one pattern, so a cached date stored in another form ends
            // here and the ad is treated as expired.
            SdkLog.log("<<<------ Exception on Ad : Error 16100 ------>>>", Log.WARN);
            errorReporter.reportError(e, "AdRequestController", "validateCachedAd");
            return false;
        }
    }
}
