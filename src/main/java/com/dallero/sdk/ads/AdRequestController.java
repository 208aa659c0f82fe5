/*
 * Runs one load or show attempt for an ad unit. load() looks the unit up in the ad unit table, and
 * dispatch() records it as the current unit. The request then goes to AdRequestSender, either
 * directly or, for a load of a non-reward unit, only after a frequency check. setMode, and
 * setCache for mode 3, must be called before load(), since the mode picks both the failure
 * listener and what the sender transmits.
 */
package com.dallero.sdk.ads;

import android.util.Log;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.core.data.db.adunit.AdUnitDao;
import com.dallero.sdk.ads.model.AdUnit;
import com.dallero.sdk.ads.model.CachedAd;
import com.dallero.sdk.core.ErrorLogger;
import com.dallero.sdk.core.SdkGuard;
import com.dallero.sdk.core.SdkLog;
import com.dallero.sdk.display.util.ScreenUtil;
import com.dallero.sdk.core.AdManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles dispatching ad requests based on current state and mode.
 */
public class AdRequestController {
    public static String TAG = "UnitHandler";

    public String unitId;
    /**
     * Left at 0 unless setMode is called. Every value other than 1 is treated as a show request in
     * this class.
     */
    public int mode;
    /**
     * Only read in mode 3, where its token is sent for the validity check.
     */
    public CachedAd cache = null;
    public AdManager adManager;

    public AdRequestController(String unitId, AdManager adManager) {
        this.unitId = unitId;
        this.adManager = adManager;
    }

    private void dispatch(AdUnit unit) {
        adManager.setCurrentUnit(unit);
        // Only loads are rate limited; show requests go straight to the sender.
        if (mode == 1) {
            handleAd(unit);
        } else {
            requestAd(unit);
        }
    }

    private void handleAd(AdUnit unit) {
        // Reward units skip the frequency check and are requested on every load.
        if (AdType.REWARD.equals(unit.getType())) {
            requestAd(unit);
        } else {
            AdUnitDao db = adManager.getDbHelper().getAdUnitDao();
            AdUnit currentUnit = db.findUnit(unit.getUnitId());
            // A unit with no stored row is inserted with count 1 and reported as not ready, and no
            // ad is requested on this call.
            if (currentUnit == null) {
                unit.setCount(1);
                db.insert(unit);
                adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.adUnitNotReady);
            } else {
                // The interval must be a numeric string, because parseInt throws otherwise. In the
                // count branch a value of 0 makes the modulo throw.
                int interval = Integer.parseInt(unit.getInterval());
                SdkLog.log("interval-->" + interval, Log.DEBUG);
                if(!unit.isTimeBased()){
                    // The ad is requested only on every interval-th call.
                    int oldCount = currentUnit.getCount()+1;
                    // Example with interval 3: a stored count of 2 becomes 3, 3 % 3 is 0 and the
                    // ad is requested. The next call stores 4, gets 1 and reports adUnitNotReady.
                    // The new count is saved whether or not a request follows.
                    int result = oldCount % interval;
                    db.updateUnit(oldCount, unit.getName(), unit.getType(), currentUnit.getUnitId(), unit.isTimeBased());
                    SdkLog.debug("count->" + oldCount+"result->"+result);
                    if (result == 0){
                        requestAd(unit);
                    }else {
                        adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.adUnitNotReady);
                    }
                }else {
                    // The stored date and time are separated by three spaces.
                    String[] db_date =  currentUnit.getDateTime().split("   ");
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
                    long seconds = ErrorLogger.secondsBetween(parseDateTime(db_date[0], db_date[1]), parseDateTime(date, time));
                    // Here the interval is in seconds. With 60 and a stored time of 10:00:00, a
                    // current time of 10:00:45 gives 45 and the unit is not ready. At 10:01:00 the
                    // ad is requested and the stored time moves to now.
                    if (seconds >= interval) {
                        String latestDateTime = date + "   " + time;
                        db.updateUnit(ScreenUtil.convertDateTime(latestDateTime), unit.getName(), unit.getType(), currentUnit.getUnitId(), unit.isTimeBased());
                        requestAd(unit);
                    } else {
                        adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.adUnitNotReady);
                    }
                }
            }
        }
    }

    /**
     * Expects text in the yyyy-MM-dd and HH:mm:ss forms that handleAd formats. A missing part
     * throws ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
     */
    private Date parseDateTime(String date, String time) {
        String[] dateArray = date.split("-");
        String[] timeArray = time.split(":");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);
        int hour = Integer.parseInt(timeArray[0]);
        int minute = Integer.parseInt(timeArray[1]);
        int second = Integer.parseInt(timeArray[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0, so the parsed month is shifted down by one.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    private void requestAd(AdUnit unit) {
        // AdRequestSender stops this cache loader on a non-OK response, on a successful load, and
        // in mode 2.
        adManager.getCacheLoader().start();
        AdRequestSender sender = new AdRequestSender(adManager, unit.getUnitId());
        sender.send(cache, unit.getUnitId(), mode);
    }

    /**
     * Looks up the ad unit and dispatches it according to the current mode.
     */
    public void load() {
        if (SdkGuard.isEnabled(adManager)) {
            if (!SdkGuard.isInitialized(adManager)) {
                if (mode == 1) {
                    adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.internalError);
                } else {
                    adManager.onAdResult(ADResultListener.ADResult.internalError);
                }
                return;
            }
            AdUnitDao adCache = adManager.getDbHelper().getAdUnitDao();
            AdUnit unit = adCache.findUnit(unitId);
            if (unit == null) {
                // An unknown unit is reported as adUnitNotFound for a load but only as
                // internalError for a show.
                if (mode == 1) {
                    adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.adUnitNotFound);
                } else {
                    adManager.onAdResult(ADResultListener.ADResult.internalError);
                }
                return;
            }
            dispatch(unit);
        }
    }

    /**
     * @param mode 1 loads an ad, 2 shows after an expired cached ad was removed,
     *             3 shows a valid cached ad
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCache(CachedAd cache) {
        this.cache = cache;
    }
}
