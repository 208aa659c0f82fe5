/*
 * Shows a page full-screen in a WebView over a black background, for the url given at
 * construction. The constructor creates and configures the WebView, attaches it to fill this
 * layout, and then loads content. If StartPicDownloader finds a local copy for the url, that copy
 * is loaded as a file url; otherwise the remote url is used. Certificate errors cancel the load,
 * and links navigate inside the WebView.
 */
package com.dallero.sdk.display.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dallero.sdk.core.Logger;
import com.dallero.sdk.data.StartPicDownloader;

import java.io.File;

public class LoadingView extends RelativeLayout {

    public WebView webView;
    public Context context;
    /**
     * The page to show. It is also the key used to look up a local copy.
     */
    public String url;

    public LoadingView(Context context, String url) {
        this(context, null, url);
    }

    public LoadingView(Context context, AttributeSet attrs, String url) {
        this(context, attrs, 0, url);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, String url) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.url = url;

        // The WebView must exist before it is attached and loaded.
        createWebView();
        noOp();
        attachWebView();
        loadContent();
    }

    private void noOp() {

    }

    private void installWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops that page from loading.
                handler.cancel();
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    // Loads the cached copy when one exists, the remote url otherwise.
    private void loadContent() {
        File file = StartPicDownloader.getFileForUrl(context, this.url);
        // A null file means no local copy was found, so the page comes from the network.
        if (file == null) {
            webView.loadUrl(this.url);
        } else {
            webView.loadUrl("file:///" + file.getAbsolutePath());
            Logger.debug("file:///" + file.getAbsolutePath());
        }
        installWebViewClient();
    }

    private void attachWebView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(webView, params);
    }

    private void createWebView() {
        webView = new WebView(context);
        configureSettings();

        // Black shows behind the WebView until the page has drawn.
        setBackgroundColor(Color.parseColor("#000000"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        // File access lets the WebView open the local copy loaded through a file url.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Enables DOM storage, which together with scripts and script-opened windows lets
        // interactive pages run.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
