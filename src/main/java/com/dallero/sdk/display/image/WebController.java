/*
 * Owns one ad's WebLayout and wires it to an AdWebClient, a close button and a download prompt.
 * Either constructor keeps weak references to the context, and to the activity when one is given,
 * then calls initWebLayout. That method builds the layout and calls loadWebLayout to create the
 * client and start loading the ad. It then installs a client callback that loads forwarded links,
 * passes page loads on to webCallback and shows errors in the layout. The full-view flag is kept
 * both here and in the client, so both close paths report the same result.
 */
package com.dallero.sdk.display.image;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.dallero.sdk.adview.ADView;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.data.storage.FileHandler;
import com.dallero.sdk.display.ConfirmDialog;
import com.dallero.sdk.display.util.StatePrefs;
import com.dallero.sdk.util.ErrorLogger;
import com.dallero.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class WebController implements DownloadListener {
    public AdWebClient webClient;
    public WebLayout webLayout;
    public int adId;
    public AdData adData;
    public AdManager adManager;
    public WeakReference<Activity> activityRef;
    public WeakReference<Context> contextRef;
    /**
     * Errors from this class are reported under WebLayout's simple name.
     */
    public String logTag = WebLayout.class.getSimpleName();
    public boolean fullViewShown = false;

    public NoopCallback webCallback;

    /**
     * Without an activity, activityRef stays null. The client then forwards page loads to
     * webCallback, and loadWebLayout takes a missing ad from the AdManager.
     */
    public WebController(Context context, int adId, AdData task, AdManager adManager){
        this.adId = adId;
        this.adData = task;
        this.adManager = adManager;
        this.contextRef = new WeakReference<>(context);
        initWebLayout();
    }

    /**
     * contextRef holds only the application context; the activity is kept separately for the
     * dialog, the close button and finishing.
     */
    public WebController(Activity activity, int adId, AdData task, AdManager adManager){
        this.adId = adId;
        this.adData = task;
        this.adManager = adManager;
        this.activityRef = new WeakReference<>(activity);
        this.contextRef = new WeakReference<>(activity.getApplicationContext());
        initWebLayout();
    }

    /**
     * The first download request puts a confirming listener on the WebView in place of this
     * controller and forwards the same request to it, so this request and every later one go
     * through the dialog.
     */
    @Override
    public void onDownloadStart(final String downloadFileURL, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {

        DownloadListener confirmingListener = new DownloadListener() {
            @Override
            public void onDownloadStart(final String downloadFileURL, String userAgent, String contentDisposition, String mimeType,
                                        long contentLength) {
                // The dialog and the DownloadManager both come from activityRef, so a download
                // needs an activity from the Activity constructor or from setActivity.
                final ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(activityRef.get());
                dialogBuilder.setTitle("\u062f\u0627\u0646\u0644\u0648\u062f")
                        .setMessage("\u0634\u0645\u0627 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0641\u0627\u06cc\u0644 \u0631\u0627 \u062f\u0627\u062f\u0647 \u0627\u06cc\u062f. \u0641\u0627\u06cc\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0634\u0648\u062f\u061f")
                        .setLeftText("\u0628\u0644\u0647 \u062f\u0627\u0646\u0644\u0648\u062f \u0634\u0648\u062f")
                        .setRightText("\u062e\u06cc\u0631").setListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(final ConfirmDialog dialog) {
                        // The left button starts the download; the right button only dismisses the
                        // dialog.
                        dialog.dismiss();
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadFileURL));
                        // The file name is guessed from the link, content disposition and MIME
                        // type. The file goes into the public Downloads directory, and its
                        // notification stays visible after completion.
                        String fileName= URLUtil.guessFileName(downloadFileURL,contentDisposition,mimeType);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                        DownloadManager downloadManager= (DownloadManager) activityRef.get().getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                    }

                    @Override
                    public void onRightClick(final ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).build().show();
            }
        };
        getWebLayout().getWebView().setDownloadListener(confirmingListener);
        confirmingListener.onDownloadStart(downloadFileURL, userAgent, contentDisposition, mimeType, contentLength);
    }

    private void loadWebLayout() {
        webClient = new AdWebClient(contextRef.get(), adData, adManager);
        if (this.activityRef != null) webClient.setActivity(activityRef.get());
        webLayout.setWebClient(webClient.createWebViewClient());
        webLayout.getCloseIcon().setOnClickListener(new CloseClickListener());
        String url;
        // A missing ad is taken from the AdManager when there is no activity, and otherwise from
        // the hosting activity, which is cast to ADView.
        if (adData == null)
            if (activityRef == null) {
                adData = adManager.getTask();
            } else {
                adData = ((ADView) activityRef.get()).getAd();
            }
        // A file cached for this ad id is preferred over the remote url. Its contents are read
        // only for logging, and a read failure is reported without stopping the cached file from
        // being loaded.
        final File cachedImage = FileHandler.getFirstFileIn(contextRef.get(), "cache", String.valueOf(adData.getId()));
        if (cachedImage != null) {
            try {
                final String jsonContent = readStream(new FileInputStream(cachedImage));
                LogUtil.log(jsonContent, Log.INFO);

            } catch (FileNotFoundException ex) {
                ErrorLogger.report(contextRef.get(), ex, logTag, "loadWebLayout");
            } catch (Exception ex) {
                ErrorLogger.report(contextRef.get(), ex, logTag, "loadWebLayout");
            }
            url = "file:///" + cachedImage.getAbsolutePath();
            LogUtil.log("Cached Web Image");
        } else {
            url = adData.getUrl();
        }
        // A failure while loading reports internalError to the AdManager as well as logging it.
        try {
            LogUtil.log(url, Log.INFO);
            webLayout.setURL(url);
        } catch (NullPointerException ex) {
            adManager.onAdResult(ADResultListener.ADResult.internalError);
            ErrorLogger.report(contextRef.get(), ex, logTag, "loadWebLayout");
            ex.printStackTrace();
        } catch (Exception ex) {
            ErrorLogger.report(contextRef.get(), ex, logTag, "loadWebLayout");
            adManager.onAdResult(ADResultListener.ADResult.internalError);
            ex.printStackTrace();
        }
    }

    private void initWebLayout() {
        try {
            webLayout = new WebLayout(contextRef.get());
            webLayout.getWebView().setDownloadListener(this);
            webLayout.setup(0, false);
            webLayout.setCloseLoading(true);
        } catch (Exception ex) {
            // Only an exception whose message contains "webview" reports internalError and
            // finishes the activity; any other failure here is swallowed.
            if (ex.getMessage() != null && ex.getMessage().contains("webview")) {
                adManager.onAdResult(ADResultListener.ADResult.internalError);
                if (activityRef.get() != null)
                    activityRef.get().finish();

            }
        }
        loadWebLayout();
        // The callback is set after loadWebLayout because the client is only created there.
        webClient.setCallback(new NoopCallback() {
            @Override
            public void onUrlSelected(String url) {
                try {
                    LogUtil.log("[WebController] selected Url [" + url + "]", Log.VERBOSE);
                    // Links that AdWebClient does not handle itself are opened in this same
                    // layout.
                    webLayout.setURL(url);
                } catch (Exception e) {
                    LogUtil.log("[WebController] Exception [" + e.getMessage() + "]to open Url [" + url + "]", Log.VERBOSE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageLoaded() {
                if (webCallback != null)
                    webCallback.onPageLoaded();
            }

            @Override
            public void onError(String message) {
                webLayout.setupError(message);
            }
        });
    }

    public void release() {
        // Only the client's activity and context are cleared; contextRef, webLayout and
        // webCallback stay set.
        webClient.clearReferences();
        activityRef = null;
        adData = null;
        adManager = null;
    }

    /**
     * Mirrors the finish link in AdWebClient, but chooses the close result from fullViewShown,
     * then finishes the activity through activityRef.
     */
    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatePrefs.setAdClosed(contextRef.get(), 1);
            if (adData.getMediaType() == 0) {

                adManager.onAdResult(ADResultListener.ADResult.adImageClosed, adData.getAdKey());
            } else {
                if (fullViewShown) {
                    adManager.onAdResult(ADResultListener.ADResult.adVideoClosedAfterFulView, adData.getAdKey());
                } else {
                    adManager.getDbHelper().getEventReporter().sendEvent(adManager.getAdId(), 3);
                    adManager.onAdResult(ADResultListener.ADResult.skipAndClosed, adData.getAdKey());
                }

            }
            webClient.reportClose();
            activityRef.get().finish();
        }
    }

    /**
     * Each line gets a trailing newline, so "a\nb" comes back as "a\nb\n" and an empty stream as
     * an empty string. Bytes are decoded with the platform default charset.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();

        return sb.toString();
    }

    public WebLayout getWebLayout() {
        return webLayout;
    }

    /**
     * Keeps this flag and the client's videoMode in step; before the client exists, only this flag
     * changes.
     */
    public void setFullViewShown(boolean value) {
        fullViewShown = value;
        if (webClient != null)
            webClient.setVideoMode(value);

    }

    public void refresh() {
        webLayout.getWebView().reload();
    }

    /**
     * This also stops onPageLoaded from being forwarded, because AdWebClient fires it only while
     * it has no activity.
     */
    public void setActivity(Activity act) {
        activityRef = new WeakReference<Activity>(act);
        webClient.setActivity(activityRef.get());
    }

    public void setCallback(NoopCallback callback) {
        webCallback = callback;
    }

    public int getAdId() {
        return this.adId;
    }

    public void setFullView(boolean fullView) {
        webLayout.fullScreen = fullView;
        webLayout.relayoutWeb();
    }

}
