/*
 * Keeps one process-wide AdManager in a static field: create always replaces it, getInstance
 * builds one only when none exists, and destroy clears it if it is still the current one. loadAd
 * and showAd store the listener and then hand the unit id to AdHandler. Results come back through
 * onLoadError, onAdReady, onAdResult and notifyReward, which post to a main-looper Handler and
 * read the listener only when the post runs. The inner CacheLoader, LoadState and DisplayLoader
 * all work on the task and adId fields that setTask keeps in step.
 */
package com.dallero.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.dallero.sdk.ads.model.AdUnit;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.ads.AdHandler;
import com.dallero.sdk.data.prefs.ConfigPrefs;
import com.dallero.sdk.data.prefs.DataPrefs;
import com.dallero.sdk.core.data.db.DbHelper;

import java.lang.ref.WeakReference;

/**
 * The SDK's core for one app: its stores (device and token prefs, server config, database), the
 * unit and ad being loaded or shown, and the listeners the results go to. Results always reach
 * the listeners on the main thread.
 */
public class AdManager {

    /** Whether the last initialize request succeeded. */
    public static class InitState {
        /**
         * It is boxed so that null means no initialize reply has arrived yet, and isInitialized
         * treats null as false.
         */
        public Boolean initialized;

        public void setInitialized(Boolean initialized) {
            this.initialized = initialized;
        }

        public boolean isInitialized() {
            return Boolean.TRUE.equals(initialized);
        }
    }

    /** Tracks the ad request in flight and the result of the last shown ad. */
    public class CacheLoader {
        public long startTime;
        public boolean loading;

        public void start() {
            loading = true;
            startTime = System.currentTimeMillis();
        }

        /**
         * The logged figure is the time since the last start. If start was never called, startTime
         * is 0 and the figure is the current epoch time in milliseconds.
         */
        public void stop(String what) {
            loading = false;
            Logger.debug(what + " request took " + (System.currentTimeMillis() - startTime) + " ms");
        }

        /** Forgets the ad of the previous show, before a new load or show. */
        public void clearCache() {
            // The shared fields are cleared directly, not through setTask, and rewarded is left as
            // it was.
            task = null;
            adId = 0;
        }

        /**
         * Returns true when start has been called without a matching stop.
         */
        public boolean checkCache() {
            if (loading) Logger.debug("an ad request is still running");
            return loading;
        }
    }

    /** How the ad being shown plays: whether it has an end page, may be skipped, shows its force link. */
    public class LoadState {
        public boolean hasEndCard() {
            // These methods read task without null checks. getLoadState returns null when there is
            // no task, so reach them through it.
            return task.getUrl() != null && !task.getUrl().isEmpty();
        }

        public boolean isSkippable() {
            return task.skippable;
        }

        public boolean getForceLinkInfo() {
            return task.forceLink;
        }
    }

    /** Ends a show once the server has its statistics: the shown ad leaves the cache. */
    public class DisplayLoader {
        public void onAdShown() {
            if (task != null) {
                // The cached row is keyed by the ad id in string form, which is what
                // AdvertisementDao.remove compares with KEY_AD_ID.
                dbHelper.getCachedAdDao().remove(String.valueOf(task.getId()));
            }
        }
    }

    /**
     * Set by create and getInstance, and cleared by destroy only if it still points at the manager
     * being destroyed.
     */
    public static AdManager instance;

    public final Context context;
    public WeakReference<Activity> activity;
    public final DataPrefs dataPrefs;
    public final ConfigPrefs configPrefs;
    public final ErrorReporter errorReporter;
    public final DbHelper dbHelper;
    public final ConnectivityManager connectivity;
    public final InitState initState = new InitState();
    public final CacheLoader cacheLoader = new CacheLoader();
    public final DisplayLoader displayLoader = new DisplayLoader();
    public final LoadState loadState = new LoadState();
    public final AdHandler adHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdLoadListener loadListener;
    public ADResultListener resultListener;
    public AdUnit currentUnit;
    public AdData task;
    public AdData rewarded;
    public long adId;
    public boolean destroyed;

    public AdManager(Activity activity) {
        // Only the application context is held strongly, and the activity is held through a
        // WeakReference.
        this.context = activity.getApplicationContext();
        this.activity = new WeakReference<>(activity);
        dataPrefs = new DataPrefs(context);
        configPrefs = new ConfigPrefs(context);
        errorReporter = new ErrorReporter(context);
        dbHelper = DbHelper.getInstance(context);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        adHandler = new AdHandler(this);
    }

    /**
     * Always builds a new manager. Any earlier one is no longer referenced here, but it is not
     * marked destroyed.
     */
    public static synchronized AdManager create(Activity activity) {
        instance = new AdManager(activity);
        return instance;
    }

    /**
     * Returns the existing manager even when a different activity is passed. The activity is used
     * only when a manager is first created.
     */
    public static synchronized AdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdManager(activity);
        }
        return instance;
    }

    public void loadAd(String unitId, AdLoadListener listener) {
        loadListener = listener;
        adHandler.loadAd(unitId);
    }

    public void showAd(String unitId, boolean videoOptions, ADResultListener listener) {
        resultListener = listener;
        adHandler.showAd(unitId);
    }

    /**
     * Setting destroyed makes SdkGuard.isEnabled and Validator.isValid false. Dropping the
     * listeners means callbacks that were already posted find null and do nothing.
     */
    public void destroy() {
        destroyed = true;
        loadListener = null;
        resultListener = null;
        if (instance == this) {
            instance = null;
        }
    }

    public CacheLoader getCacheLoader() {
        return cacheLoader;
    }

    public DataPrefs getDataPrefs() {
        return dataPrefs;
    }

    public ConfigPrefs getConfigPrefs() {
        return configPrefs;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public ConnectivityManager getConnectivity() {
        return connectivity;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public InitState getInitState() {
        return initState;
    }

    /** Null while no ad is being shown. */
    public LoadState getLoadState() {
        return task == null ? null : loadState;
    }

    public DisplayLoader getDisplayLoader() {
        return displayLoader;
    }

    public void setCurrentUnit(AdUnit unit) {
        currentUnit = unit;
    }

    public AdUnit getCurrentUnit() {
        return currentUnit;
    }

    /** The ad being shown, as ResponseHandler hands it to ADView. */
    public void setTask(AdData ad) {
        task = ad;
        // adId mirrors the task's id and is 0 when cleared. StatReporter and BasePresenter rely on
        // it to match reports to the ad being shown.
        adId = ad == null ? 0 : ad.getId();
    }

    public AdData getTask() {
        return task;
    }

    public long getAdId() {
        return adId;
    }

    public void onLoadError(final String unitId, final AdLoadListener.LoadErrorStatus status) {
        // The listener is read when the runnable runs on the main thread, not when it is posted.
        mainHandler.post(() -> {
            if (loadListener != null) loadListener.onLoadError(unitId, status);
        });
    }

    public void onAdReady(final String code, final String spaceName) {
        mainHandler.post(() -> {
            if (loadListener != null) loadListener.onAdReady(code, spaceName);
        });
    }

    public void onAdResult(ADResultListener.ADResult result) {
        onAdResult(result, null);
    }

    public void onAdResult(final ADResultListener.ADResult result, final String explanation) {
        mainHandler.post(() -> {
            if (resultListener != null) resultListener.onAdResult(result, explanation);
        });
    }

    public void notifyResult(ADResultListener.ADResult result, String explanation) {
        onAdResult(result, explanation);
    }

    public void notifyAdResult(ADResultListener.ADResult result) {
        onAdResult(result, null);
    }

    public void sendResult(ADResultListener.ADResult result, String explanation) {
        onAdResult(result, explanation);
    }

    /** The shown ad's statistics reached the server: the user has earned its reward. */
    public void notifyReward() {
        // task is copied to a local, so the posted callback uses this ad's key even if task
        // changes before the callback runs.
        final AdData ad = task;
        // Each shown ad rewards once, though its click and its close each report statistics.
        if (ad == null || ad == rewarded) return;
        // rewarded is set before posting. For example, a click and then a close on the same ad
        // produce one onRewardReady, even if the first callback has not run yet.
        rewarded = ad;
        mainHandler.post(() -> {
            if (resultListener != null) resultListener.onRewardReady(ad.getAdKey());
        });
    }
}
