/*
 * Acts as the static front door of an ad SDK: it initializes shared settings and data, requests
 * and shows ads, syncs remote configuration and reports, and optionally sets up in-app billing.
 * All state lives in static fields, so every caller in the process shares one initialization flag,
 * one version name and one billing helper. initialize must run before requestAd and
 * buildQueryParam, which reject calls while the initialized flag is unset; after its synchronous
 * setup it hands loading, config sync, tracker setup and the billing check to ThreadPool. Billing
 * runs as a callback chain: setupBillingHelper, then an inventory query, then processInventory,
 * which sends a report through sendReportRequest. Config sync either fetches a missing config or,
 * when the config is enabled, uploads a loaded report on a one-off executor.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import ir.tapsell.sdk.ads.AdManager;
import ir.tapsell.sdk.ads.AdRequest;
import ir.tapsell.sdk.billing.BillingHelper;
import ir.tapsell.sdk.billing.BillingResult;
import ir.tapsell.sdk.billing.Inventory;
import ir.tapsell.sdk.core.AdTracker;
import ir.tapsell.sdk.core.ThreadPool;
import ir.tapsell.sdk.data.ConfigLoader;
import ir.tapsell.sdk.data.DataManager;
import ir.tapsell.sdk.data.SdkInfo;
import ir.tapsell.sdk.logger.LogConfig;
import ir.tapsell.sdk.logger.Logger;
import ir.tapsell.sdk.models.AdType;
import ir.tapsell.sdk.models.report.ReportRequest;
import ir.tapsell.sdk.models.report.ReportResult;
import ir.tapsell.sdk.models.responses.ApiError;
import ir.tapsell.sdk.models.responses.ConfigResponse;
import ir.tapsell.sdk.network.ApiCallback;
import ir.tapsell.sdk.network.api.ApiService;
import ir.tapsell.sdk.network.api.RequestParamHelper;
import ir.tapsell.sdk.utils.ClassUtils;
import ir.tapsell.sdk.utils.DeviceUtils;

import unnamed.ApiCall;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TapsellPlatformController {
    /**
     * Written only by setDebugEnabled; it is separate from the persisted debug mode that
     * applyDebugMode sets.
     */
    public static boolean debugEnabled;
    /**
     * Set once by initialize after a non-null context and never cleared here; requestAd and
     * buildQueryParam refuse to work while it is false.
     */
    public static boolean initialized;

    /**
     * Overwritten by every initialize call that has a non-null context, even after the first
     * initialization.
     */
    public static String appVersionName;

    public static BillingHelper getBillingHelper() {
        return billingHelper;
    }

    /**
     * Null until setupBillingHelper runs; each call to setupBillingHelper replaces it, so the
     * billing callbacks re-read it through getBillingHelper and stop when it is null.
     */
    public static BillingHelper billingHelper;

    @Deprecated
    public static void initializeWithApplication(final Application application,
                                                 TapsellConfiguration config,
                                                 final String sdkKey,
                                                 final String applicationVersionName) {
        // Uses the application context instead of the given Application object, then follows the
        // same path as initializeWithConfig.
        initializeWithConfig(application.getApplicationContext(), config, sdkKey,applicationVersionName);

    }

    public static void syncConfig(final Context context) {
        // Called from initialize's background task; it either fetches a missing config or uploads
        // a report.
        uploadReport(context);
    }

    @Deprecated
    public static void initializeWithConfig(Context context,
                                            TapsellConfiguration config,
                                            String sdkKey,
                                            String applicationVersionName) {
        // A null config leaves the debug mode unchanged; applyDebugMode initializes the settings
        // itself, so it can run before initialize.
        if (config != null) {
            applyDebugMode(context, config.getDebugMode());
        }
        initialize(context, sdkKey, applicationVersionName);
    }

    public static void requestAd(final Context context,
                                 final String zoneId,
                                 final TapsellAdRequestOptions customParams,
                                 final TapsellAdRequestListener listener) {
        // Checks run in order: the initialized flag, a null context, an empty stored SDK key, then
        // the zone id; the first failure is logged and reported to the listener on the caller's
        // thread, and nothing is requested.
        if (!initialized) {
            String message = "Tapsell must be initialized before requesting ad";
            Logger.log(message);
            if (listener != null) {
                listener.onError(message);
            }
            return;
        }
        if (context == null) {
            String message = "context is null";
            Logger.log(message);
            if (listener != null) {
                listener.onError(message);
            }
            return;
        } else {
            // The key is the token that initialize stored through DataManager.init; an empty key
            // is treated as not initialized even when the flag is set.
            String sdkKey = DataManager.getInstance().getSdkKey();
            if (sdkKey.isEmpty()) {
                String message = "Tapsell must be initialized before requesting ad";
                Logger.log(message);
                if (listener != null) {
                    listener.onError(message);
                }
                return;
            }
        }

        if (zoneId == null || zoneId.isEmpty()) {
            String message = "zoneId is invalid.";
            Logger.log(message);
            if (listener != null) {
                listener.onError(message);
            }
            return;
        }

        // The request is built and sent through ThreadPool, so the listener gets its result from
        // AdManager rather than from this method.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                TapsellAdRequestOptions options = customParams;
                // Null options fall back to a default TapsellAdRequestOptions, which supplies the
                // cache type and platform.
                if (options == null) options = new TapsellAdRequestOptions();

                AdRequest adRequest = new AdRequest();
                adRequest.listener = listener;
                adRequest.zoneId = zoneId;
                // Requests made here are always of type DIRECT_AD.
                adRequest.adType = AdType.DIRECT_AD;
                adRequest.cacheType = options.getCacheType();
                adRequest.sdkPlatform = options.getSdkPlatform();
                AdManager.getInstance(context).request(adRequest);
            }
        });
    }

    /**
     * Only a null context stops this call before appVersionName is set. On every later call appVersionName is
     * overwritten with the new version name, even though the rest is skipped once initialized.
     */
    public static void initialize(final Context context, final String token,
                                  final String applicationVersionName) {
        if (context == null) {
            Logger.log("Context is Null");
            return;
        }

        appVersionName = applicationVersionName;

        // Repeat calls stop here, so the crash handler, settings, data and background setup run
        // once per process.
        if (initialized) return;
        initialized = true;


        // Installed before the rest of the setup; because of the flag above it wraps the existing
        // default handler only once.
        installCrashHandler(context);

        SettingsManager.getInstance().init(context.getApplicationContext());

        // Settings and data are set up with the application context before the background task
        // reads them.
        DataManager.init(context.getApplicationContext(), token);

        // The background task stores the token, loads data and only then syncs config, since
        // uploadReport reads the stored SDK key when it has to fetch config.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SettingsManager.getInstance().setToken(token);
                DataManager.getInstance().load();
                syncConfig(context);

                AdTracker.init(context.getApplicationContext());
                Logger.logInfo(false, "TapsellPlatformController", "Tapsell SDK v. 4.5.0 initialized successfully.");
                // ClassUtils is set up before the hasClass and isPackageInstalled checks below use
                // it.
                ClassUtils.init();

                // In-app billing is only set up when the billing service and the Bazaar store are available
                String clazz = "com.android.vending.billing.IInAppBillingService";
                // Billing starts only when the billing service class is present, DeviceUtils
                // reports the permission and the store package is installed; if any check fails,
                // billing is never set up.
                if (ClassUtils.hasClass(clazz)) {
                    if (DeviceUtils.hasPermission(context) && ClassUtils.isPackageInstalled("com.farsitel.bazaar", context.getPackageManager())) {
                        startBilling(context);
                    }
                }

            }

        });
    }

    public static void showAd(final Context context,
                              final String zoneId,
                              final String adId,
                              final TapsellShowOptions showOptions,
                              final TapsellAdShowListener showListener) {
        // A null context is reported on the caller's thread; every later failure is posted to the
        // main thread with executeOnMain.
        if (context == null) {
            Logger.log("TapsellPlatformController", "Context is null.");
            if (showListener != null) {
                showListener.onError("Context is null.");
            }
            return;
        }

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The ad is looked up by zone and ad id; a missing ad fails the validity check
                // below.
                final TapsellAd ad = AdManager.getInstance(context).getAd(zoneId, adId);

                if (!isAdValid(ad)) {
                    Logger.log("TapsellPlatformController", "Ad is Expired/Invalid.");
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (showListener != null) {
                                showListener.onError("Ad is Expired/Invalid.");
                            }
                        }
                    });
                    return;
                }

                // Each ad can be shown only once: markShown below sets this state, so a second
                // showAd for the same ad ends here.
                if (ad.getAdSuggestion().isShown()) {
                    Logger.log("TapsellPlatformController", "Ad is already shown.");
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (showListener != null) {
                                showListener.onError("Ad is already shown.");
                            }
                        }
                    });
                    return;
                }

                // Content must exist and be supported by this SDK; otherwise the else branch
                // reports an error and nothing is marked shown.
                if (ad.getAdSuggestion().getAdContent() != null &&
                        ad.getAdSuggestion().getAdContent().isSupported()) {
                    // The ad is marked shown and the listener is subscribed before the activity
                    // starts, so the activity's callbacks reach this listener by its suggestion
                    // id.
                    ad.getAdSuggestion().markShown();
                    TapsellShowListenerManager.getInstance().subscribeAdShowCallbacks(
                            ad.getAdSuggestion().getSuggestionId().toString(),
                            showListener
                    );
                    Logger.logInfo(false, "TapsellPlatformController", "Showing Ad");
                    TapsellShowListenerManager.getInstance().notifyAdOpened(ad);
                    // Each extra key must match what TapsellAdActivity reads, spelling included;
                    // optional values are added only when non-null, so the activity sees them as
                    // absent otherwise.
                    final Intent intent = new Intent(context, TapsellAdActivity.class);
                    intent.putExtra("ROTATION_MODE", showOptions.getRotationMode());
                    intent.putExtra("IMMERSIVE_MODE", showOptions.isImmersiveMode());
                    intent.putExtra("BACK_DISABLED", showOptions.isBackDisabled());
                    intent.putExtra("SHOW_DIALOG", showOptions.isShowDialog());
                    if (showOptions.getWarnBackPressedDialogMessage() != null) {
                        intent.putExtra("BACK_DIAlOG_MESSAGE", showOptions.getWarnBackPressedDialogMessage());
                    }
                    if (showOptions.getWarnBackPressedDialogMessageTextColor() != null) {
                        intent.putExtra("BACK_DIAlOG_MESSAGE_TEXT_COLOR", showOptions.getWarnBackPressedDialogMessageTextColor());
                    }
                    if (showOptions.getWarnBackPressedDialogPositiveButtonText() != null) {
                        intent.putExtra("BACK_DIAlOG_BTN_POSITIVE_TEXT", showOptions.getWarnBackPressedDialogPositiveButtonText());
                    }
                    if (showOptions.getWarnBackPressedDialogNegativeButtonText() != null) {
                        intent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_TEXT", showOptions.getWarnBackPressedDialogNegativeButtonText());
                    }
                    if (showOptions.getWarnBackPressedDialogAssetTypefaceFileName() != null) {
                        intent.putExtra("BACK_DIAlOG_TYPEFACE_PATH", showOptions.getWarnBackPressedDialogAssetTypefaceFileName());
                    }
                    if (showOptions.getWarnBackPressedDialogPositiveButtonBackgroundResId() != null) {
                        intent.putExtra("BACK_DIAlOG_BTN_POSITIVE_BACKGROUND_RES_ID", showOptions.getWarnBackPressedDialogPositiveButtonBackgroundResId());
                    }
                    if (showOptions.getWarnBackPressedDialogNegativeButtonBackgroundResId() != null) {
                        intent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_BACKGROUND_RES_ID", showOptions.getWarnBackPressedDialogNegativeButtonBackgroundResId());
                    }
                    if (showOptions.getWarnBackPressedDialogPositiveButtonTextColor() != null) {
                        intent.putExtra("BACK_DIAlOG_BTN_POSITIVE_TEXT_COLOR", showOptions.getWarnBackPressedDialogPositiveButtonTextColor());
                    }
                    if (showOptions.getWarnBackPressedDialogNegativeButtonTextColor() != null) {
                        intent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_TEXT_COLOR", showOptions.getWarnBackPressedDialogNegativeButtonTextColor());
                    }
                    if (showOptions.getWarnBackPressedDialogBackgroundResId() != null) {
                        intent.putExtra("BACK_DIAlOG_BACKGROUND_RES_ID", showOptions.getWarnBackPressedDialogBackgroundResId());
                    }
                    if (showOptions.getBackDisabledToastMessage() != null) {
                        intent.putExtra("BACK_DISABLED_TOAST_MESSAGE", showOptions.getBackDisabledToastMessage());
                    }
                    intent.putExtra("ZONE_ID", zoneId);
                    intent.putExtra("AD_ID", adId);
                    // The activity is started on the main looper; a context that is not an
                    // Activity has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    Logger.log("TapsellPlatformController", "This type of ad is not supported with this version of sdk.");
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (showListener != null) {
                                showListener.onError("This type of ad is not supported with this version of sdk.");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Times are in milliseconds, compared with the current time. For example, a cache time of 1000
     * and a TTL of 500 stay valid while now is 1500 or less. A TTL with no cache time is invalid.
     */
    public static boolean isAdValid(TapsellAd ad) {
        if (ad == null) return false;
        if (ad.getAdSuggestion() == null) return false;

        // An ad without a time-to-live never expires
        if (ad.getAdSuggestion().getTtl() == null) return true;
        if (ad.getCacheTime() == null) return false;
        return ad.getCacheTime() + ad.getAdSuggestion().getTtl() >= Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Shared instance passed to queryInventoryAsync by setupBillingHelper; it forwards every
     * result to onInventoryResult.
     */
    public static BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(final BillingResult result, final Inventory inventory) {
            TapsellPlatformController.onInventoryResult(result, inventory);
        }
    };

    public static BillingHelper.InventoryListener getInventoryListener() {
        return inventoryListener;
    }

    public static String getSdkVersion() {
        // Matches the version in the log message that initialize writes.
        return "4.5.0";
    }

    public static void applyDebugMode(Context context, boolean debugMode) {
        // Initializes the settings first so debug mode can be applied before, or without,
        // initialize; the same flag both persists and toggles logging.
        SettingsManager.getInstance().init(context.getApplicationContext());
        SettingsManager.getInstance().setDebugMode(debugMode);
        LogConfig.setEnabled(debugMode);

    }

    public static void onInventoryResult(BillingResult result, Inventory inventory) {
        processInventory(result, inventory);
    }

    public static void sendReport(final String data) {
        sendReportRequest(data);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Entry point used by initialize once the billing checks pass.
     */
    public static void startBilling(Context context) {
        setupBillingHelper(context);
    }

    public static void processInventory(final BillingResult result, final Inventory inventory) {
        try {
            // The inventory is handled on ThreadPool; the surrounding try covers only handing off
            // the task, not errors thrown inside run.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.log(true, "TapsellPlatformController", "Query inventory finished.");
                    // Results that arrive while no billing helper is set are dropped.
                    if (getBillingHelper() == null) return;
                    if (result.isFailure()) {
                        Logger.log(true, "TapsellPlatformController", "Failed to query inventory: " + result);
                        return;
                    }

                    Logger.log(true, "TapsellPlatformController", "Query inventory was successful.");

                    if (inventory != null) {
                        // A report is sent only when there is at least one purchase or detail; for
                        // example, 0 purchases and 2 details are still serialized with Gson and
                        // sent.
                        if (!(inventory.purchases.size() == 0 && inventory.details.size() == 0)) {
                            TapsellPlatformController.sendReport(new Gson().toJson(inventory));
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.log("TapsellPlatformController", e);
        }
    }

    public static void fetchConfig(String sdkKey) {
        // On success the config and its settings are stored and ClassUtils is set up again;
        // failures and API errors store nothing and are not retried here.
        ApiService.getConfig(sdkKey, new ApiCallback<ConfigResponse, ApiError>() {
            @Override
            public void onSuccess(ApiCall<ConfigResponse> call, ConfigResponse result) {
                SettingsManager.getInstance().saveConfig(result);
                SettingsManager.getInstance().commit();
                SettingsManager.getInstance().saveSettings(result.getSettings());
                ClassUtils.init();
            }

            @Override
            public void onFailure(ApiCall<ConfigResponse> call, Throwable t) {

            }

            @Override
            public void onApiError(ApiCall<ConfigResponse> call, ApiError error) {

            }
        });
    }

    public static void setAutoUpdate(boolean autoUpdate) {
        // The new flag is stored before DataManager refreshes.
        SettingsManager.getInstance().setAutoUpdate(autoUpdate);
        DataManager.getInstance().refresh();
    }

    public static String buildQueryParam(String zoneId) {
        // Returns null before initialization so callers can tell no query was built.
        if (!initialized) {
            String message = "Tapsell must be initialized before requesting ad";
            Logger.log(message);
            return null;
        }

        // The result is the zone parameters followed by the SdkInfo fields as a query string; if
        // encoding fails, only the zone parameters are returned.
        String query = RequestParamHelper.buildParams(zoneId);
        try {
            query += ClassUtils.toQueryString(SdkInfo.getInstance());

        } catch (UnsupportedEncodingException e) {
            Logger.log("TapsellPlatformController", e.getMessage(), e);
        }
        return query;
    }

    public static void uploadReport(final Context context) {

        ConfigResponse config = ClassUtils.getConfig();
        // With no config the method fetches one and returns without uploading, so the report waits
        // for a later sync after the config is stored.
        if (config == null) {
            fetchConfig(DataManager.getInstance().getSdkKey());
            return;
        }

        // A disabled config does nothing at all.
        if (config.isEnabled()) {
            // Each enabled sync creates its own single-thread executor, shut down once its task
            // is done.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Only a successful load is uploaded; once the upload succeeds, any settings
                    // carried in the report are saved.
                    final ReportResult report = ConfigLoader.getInstance(context).load();
                    if (report.isSuccessful()) {
                        ApiService.sendReport(report, new ApiCallback<Void, ApiError>() {
                            @Override
                            public void onSuccess(ApiCall<Void> call, Void result) {
                                if (report.getSettings() != null) {
                                    SettingsManager.getInstance().saveSettings(report.getSettings());
                                }
                            }

                            @Override
                            public void onFailure(ApiCall<Void> call, Throwable t) {

                            }

                            @Override
                            public void onApiError(ApiCall<Void> call, ApiError error) {

                            }
                        });
                    }
                }
            });
            // shutdown lets the one queued task finish and then ends the executor's thread; it
            // does not cancel the upload.
            executor.shutdown();
        }
    }


    /**
     * Wraps the given data with device info from DataManager; the response is ignored, and
     * exceptions thrown while building or sending are logged.
     */
    public static void sendReportRequest(String reportData) {
        try {
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.setDeviceInfo(DataManager.getInstance().getReportInfo());
            reportRequest.setReportData(reportData);
            ApiService.sendReport(reportRequest, new ApiCallback<Void, ApiError>() {
                @Override
                public void onSuccess(ApiCall<Void> call, Void result) {
                }

                @Override
                public void onFailure(ApiCall<Void> call, Throwable t) {

                }

                @Override
                public void onApiError(ApiCall<Void> call, ApiError error) {

                }
            });
        } catch (Exception exception) {
            Logger.log("TapsellPlatformController", exception);
        }

    }

    public static boolean isConfigLoaded(Context context) {
        // Initializes the settings first so this works even before initialize has run.
        SettingsManager.getInstance().init(context.getApplicationContext());
        return SettingsManager.getInstance().isLoaded();
    }


    public static void setupBillingHelper(final Context context) {
        try {
            // Each call builds a new helper and replaces the static one; setup then runs through
            // the callback below.
            billingHelper = new BillingHelper(context, null);
            billingHelper.setDebugLogging(true);

            Logger.log(true, "TapsellPlatformController", "Starting setup.");
            billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    Logger.log(true, "TapsellPlatformController", "Setup finished.");

                    // On failure the inventory is never queried and the helper stays assigned.
                    if (!result.isSuccess()) {
                        Logger.log(true, "TapsellPlatformController", "Problem setting up In-app Billing: " + result);
                        return;
                    }

                    if (getBillingHelper() == null) return;

                    Logger.log(true, "TapsellPlatformController", "Setup successful. Querying inventory.");
                    // The query result reaches processInventory through the shared
                    // inventoryListener.
                    getBillingHelper().queryInventoryAsync(getInventoryListener());
                }
            });
        } catch (Exception e) {
            Logger.log("TapsellPlatformController", e);
        }

    }

    public static void saveSetting(String newSetting) {
        // Stored through SettingsManager as given; nothing is parsed here.
        SettingsManager.getInstance().putSetting(newSetting);
    }

    // Reports relevant crashes, then hands the exception back to the previously installed handler
    public static void installCrashHandler(final Context context) {
        // The earlier default handler is captured before replacement so crashes can be passed on
        // to it.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable exception) {
                // Only stack traces that ClassUtils marks as relevant are reported; others go
                // straight to the earlier handler.
                if (ClassUtils.isRelevantTrace(Log.getStackTraceString(exception))) {
                    // Any Throwable thrown while reporting is caught and logged, so a failed
                    // report never stops the crash from being forwarded.
                    try {
                        ApiService.sendCrashReport(context, exception);
                    } catch (Throwable e) {
                        Logger.log(e.getMessage(), e);
                    }
                }
                // The earlier handler is restored as the default and then handles the crash; if
                // there was none, nothing further happens after reporting.
                if (previousHandler != null) {
                    Thread.setDefaultUncaughtExceptionHandler(previousHandler);
                    previousHandler.uncaughtException(thread, exception);
                }
            }
        });
    }


}
