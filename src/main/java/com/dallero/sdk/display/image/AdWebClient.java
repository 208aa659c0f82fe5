/*
 * Builds the WebViewClient that turns navigation inside an ad page into ad actions, reported
 * through the AdManager it was given. Every navigation goes to handleUrl, which sorts links by
 * prefix: a finish link closes the ad, adservice and market links become clicks handed to
 * ClickHandler, and any other link is passed to the callback instead of being loaded. The owner
 * sets the activity, callback and videoMode afterwards, and videoMode decides which close and
 * click events are reported.
 */
package com.dallero.sdk.display.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.core.AdReporter;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.display.util.StatePrefs;
import com.dallero.sdk.util.LogUtil;

public class AdWebClient extends AdReporter {

    public Context context = null;
    public AdData adData = null;
    public AdManager adManager = null;
    public long adId;
    public Activity activity = null;
    public NoopCallback callback = null;
    public boolean videoMode = false;

    public void clearReferences(){
        activity = null;
        context = null;
    }
    public AdWebClient(Context con, AdData task, AdManager adManager){
        this.context = con;
        this.adData = task;
        this.adManager = adManager;
        // The ad id is read once here, and the click and close reports below use this copy.
        this.adId = adManager.getAdId();
    }


    public WebViewClient createWebViewClient(){
        return new WebViewClient(){
            // Both overloads send the link to handleUrl; this one receives the request object and
            // is annotated for API level N, and the other receives the plain string.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
            private boolean handleUrl(String url){
                if (url.startsWith("intent:finish")) {
                    // Order matters: the closed flag, result and close report are sent while
                    // context and activity are still set, and clearReferences runs last.
                    StatePrefs.setAdClosed(context, 1);

                    // Media type 0 always reports an image close. For other types videoMode
                    // chooses between a close after full view and a skip, and only a skip also
                    // sends event 3.
                    if (adData.getMediaType() == 0) {

                        adManager.onAdResult(ADResultListener.ADResult.adImageClosed, adData.getAdKey());
                    } else {
                        if (videoMode) {
                            adManager.onAdResult(ADResultListener.ADResult.adVideoClosedAfterFulView, adData.getAdKey());
                        } else {
                            adManager.getDbHelper().getEventReporter().sendEvent(adManager.getAdId(), 3);
                            adManager.onAdResult(ADResultListener.ADResult.skipAndClosed, adData.getAdKey());
                        }

                    }
                    sendCloseReport(adManager, adId);
                    if (activity != null)
                        activity.finish();
                    clearReferences();
                }  else if(url.startsWith("adservice") || url.startsWith("intent:market-url")){
                    LogUtil.log("url->" + url);
                    StatePrefs.setAdClick(context, 1);
                    // Event 2 is sent for a click in video mode and event 4 otherwise.
                    if (videoMode){
                        adManager.getDbHelper().getEventReporter().sendEvent(adId, 2);
                    }else {
                        adManager.getDbHelper().getEventReporter().sendEvent(adId, 4);
                    }

                    // Market links fall back to the ad's own click url
                    AdUrlParser parser;
                    if (url.startsWith("adservice")) {
                        parser = new AdUrlParser(url);
                    } else {
                        parser = new AdUrlParser(adData.getClickUrl());
                    }
                    ClickHandler clickHandler = new ClickHandler();
                    sendClickReport(adManager, adData);
                    clickHandler.setClickData(parser.getResult());
                    clickHandler.handleClick(activity, adData, adManager, videoMode);
                    // A click that leaves the ad open keeps them for its close link.
                    if (activity != null && activity.isFinishing())
                        clearReferences();

                } else {

                    // Links in this branch are not loaded by this client; one reaches the page
                    // only if the callback loads it, and it is dropped when no callback is set.
                    LogUtil.log("[WebClient] url [" + url + "]", Log.VERBOSE);
                    if (callback != null)
                        callback.onUrlSelected(url);

                }

                // Because every branch returns true, the WebView itself never follows a link.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageLoaded fires only while no activity is attached, so setActivity turns it
                // off. For media type 0, event 4 with an extra 1 is sent after every finished
                // page, reloads included.
                if (callback != null && activity == null)
                    callback.onPageLoaded();
                if (adData.getMediaType() == 0)
                    adManager.getDbHelper().getEventReporter().sendEvent(adId, 4, 1);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);

            }


            // Both error overloads log the error and pass its description to the callback's
            // onError; the second one is annotated for API level M.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.log("[WebClient] errorCode[" + errorCode + "] onReceivedError[" + description + "]", Log.WARN);
                if (callback != null)
                    callback.onError(description);

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.log("[WebClient] errorCode[" + error.getErrorCode() + "]onReceivedError[" + error.getDescription() + "]", Log.WARN);
                if (callback != null)
                    callback.onError(error.getDescription().toString());

            }


        };
    }
    public void setActivity(Activity act){
        this.activity = act;
    }

    public void setCallback(NoopCallback cb){
        this.callback = cb;
    }
    /**
     * Sends only the close report, without the closed flag or the result that the finish link also
     * sets.
     */
    public void reportClose(){
        sendCloseReport(adManager, adId);
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

}
