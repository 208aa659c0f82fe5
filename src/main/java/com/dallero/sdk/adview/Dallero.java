/*
 * Entry point that keeps one shared instance, holding a weak reference to the host Activity and an
 * AdManager created from it. newInstance must be called first. setToken sends the token through
 * TokenRequests. loadAd and showAd check their arguments and the stored token before delegating to
 * the AdManager and its cache loader. Most methods act on the static instance rather than on this
 * object, and destroy clears that instance so a later newInstance builds a new one.
 */
package com.dallero.sdk.adview;

import android.app.Activity;

import com.dallero.sdk.util.ErrorLogger;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.adview.adutils.VerifyTokenListener;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.core.TokenRequests;

import java.lang.ref.WeakReference;

public class Dallero {
    /**
     * Held weakly so the Activity can be collected; once it is, activity.get() returns null and
     * loadAd, showAd and verifyToken throw IllegalArgumentException.
     */
    public WeakReference<Activity> activity;

    public AdManager adManager;

    public static Dallero instance;

    /**
     * Clears the cache loader before asking the AdManager to show the ad.
     */
    private void createNewAd(String adUnit, boolean useVideoOptions, ADResultListener adResultListener) {


        instance.adManager.getCacheLoader().clearCache();

        instance.adManager.showAd(adUnit, useVideoOptions, adResultListener);
    }

    /**
     * Runs checkCache, then clearCache, then loadAd on the shared instance's AdManager, in that
     * order.
     */
    private void loadNewAd(String adUnit, AdLoadListener loadListener) {

        instance.adManager.getCacheLoader().checkCache();

        instance.adManager.getCacheLoader().clearCache();

        instance.adManager.loadAd(adUnit, loadListener);
    }

    /**
     * Only the first call constructs the instance and turns test mode off. Later calls return that
     * same instance and ignore the Activity passed, though a null one still throws.
     */
    public static synchronized Dallero newInstance(Activity initContext) {
        if (initContext == null)
            throw new IllegalArgumentException(
                    "activity must not null");
        if (instance == null) {

            instance = new Dallero(initContext);

            instance.setTestEnable(false);
        }
        return instance;
    }

    public Dallero(Activity activity) {
        super();
        this.activity = new WeakReference<>(activity);
        adManager = AdManager.create(activity);
    }

    /**
     * Writes through the shared instance's data prefs, not this object's AdManager.
     */
    private void setTestEnable(boolean b) {
        instance.adManager.getDataPrefs().setTestMode(b);
    }

    /**
     * Never returns false: it returns true or throws. Checks run in the order activity, adUnit,
     * listener, stored token, and the first failure decides the message.
     */
    private boolean validateInputs(
            Activity context,
            String adUnit,
            Object listener) {
        if (context == null)
            throw new IllegalArgumentException(
                    "activity must not null. check your activity parameter passed in the method.");

        if (ErrorLogger.isNullOrEmpty(adUnit))
            throw new IllegalArgumentException(
                    "adUnitId must not null.");

        if (listener == null)
            throw new IllegalArgumentException(
                    "Listener must not null. check your listener parameter assed in the method.");

        if ("".equals(instance.adManager.getDataPrefs().getToken()))
            throw new IllegalArgumentException(
                    "token not set. please use setToken() method first");

        return true;
    }

    /**
     * The shared instance is cleared only when adManager is non-null; newInstance() afterwards
     * builds a fresh one.
     */
    public void destroy() {
        if (adManager != null){
            adManager.destroy();
            instance = null;
        }
    }

    /**
     * Reads the flag from the AdManager's stored prefs, and throws if the shared instance has no
     * AdManager.
     */
    public boolean isInitializeDone() {
        if (instance.adManager == null)
            throw new IllegalArgumentException(
                    "create Dallero instance first and pass the appropriate activity input.");

        return instance.adManager.getDataPrefs().isInitializeDone();
    }

    public void loadAd(String adUnit, AdLoadListener loadListener) {
        if (validateInputs(activity.get(), adUnit, loadListener))
            loadNewAd(adUnit, loadListener);

    }

    /**
     * Only an exact empty string is rejected here. The test-mode flag is stored before the token
     * request is sent through this object's AdManager.
     */
    public void setToken(String token, boolean isTestEnable) {

        if ("".equalsIgnoreCase(token))
            throw new IllegalArgumentException("token must not null.");

        setTestEnable(isTestEnable);

        TokenRequests.sendRequest(adManager, token);
    }

    /**
     * Always shows with the video-options flag set to false.
     */
    public void showAd(String adUnit,
                       ADResultListener adResultListener) {

        if (validateInputs(activity.get(), adUnit, adResultListener))
            createNewAd(adUnit, false, adResultListener);

    }

    public String getDalleroVersion() {
        return "3.0.13";
    }

    /**
     * Unlike loadAd and showAd, this does not need a stored token. It checks activity, token and
     * listener, then hands the listener to TokenRequests.
     */
    public void verifyToken(String token,
                            VerifyTokenListener tokenVerifiedListener) {

        if (activity.get() == null)
            throw new IllegalArgumentException(
                    "context must not null. check your context parameter passed in the #initialize method");
        if (token == null || "".equals(token))
            throw new IllegalArgumentException(
                    "wrong token passed. check your token parameter passed in the verifyToken() method");
        if (tokenVerifiedListener == null)
            throw new IllegalArgumentException(
                    "Listener must not null. check your listener parameter assed in the verifyToken() method.");

        TokenRequests.requestTokenVerify(instance.adManager, token,
                tokenVerifiedListener);
    }
}
