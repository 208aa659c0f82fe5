/*
 * Shows a web view centred on a white background, with a CloseView in a randomly chosen top
 * corner, and can swap the web content for an error view. setup must be called first. It stores
 * the mode flags, computes the size, builds the layout params for all three views, configures the
 * WebView settings and adds the web view and the close icon. setupError and relayoutWeb depend on
 * the params and flags that setup leaves behind.
 */
package com.dallero.sdk.display.image;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dallero.sdk.display.defined.ErrorView;
import com.dallero.sdk.display.defined.RoundedWebView;
import com.dallero.sdk.display.util.DisplaySizes;
import com.dallero.sdk.display.util.ScreenUtil;

import java.util.Random;

public class WebLayout extends RelativeLayout {

    public String logTag = "WebLayout";
    public RoundedWebView webView;
    public CloseView closeIcon;
    public ErrorView errorView;
    /**
     * Written by computeSize and read by layoutWeb and layoutError, so both views get the same
     * size.
     */
    public int width = 0;
    public int height = 0;
    public Context context;
    public RelativeLayout.LayoutParams webParams;
    public RelativeLayout.LayoutParams closeParams;
    public RelativeLayout.LayoutParams errorParams;
    /**
     * A non-zero value, like fullScreen, makes the content fill the whole screen.
     */
    public int layoutMode;
    public boolean fullScreen;

    public WebLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        createViews();
    }

    public WebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLayout(Context context) {
        this(context, null);
    }

    /**
     * Turns on JavaScript and DOM storage. It uses a hardware layer above KitKat and a software
     * layer otherwise, prefers cached content, keeps the app cache in the private "ADWATCH"
     * directory, and turns on safe browsing from Android O.
     */
    private void configureWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT)
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        webSettings.setLightTouchEnabled(true);

        // Cached copies are used even when stale. The network is used only when there is no cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setAppCachePath(context.getDir("ADWATCH", Context.MODE_PRIVATE).getAbsolutePath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            webSettings.setSafeBrowsingEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private void addWebViews() {
        addView(webView, webParams);
        addView(closeIcon, closeParams);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // Returning false lets the web view still handle every touch. The listener only takes back
        // focus on press and release.
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Uses 80% of the shorter screen side with a 16:9 ratio, or the whole screen
     * when a non-zero layout mode or full screen is set.
     */
    private void computeSize() {

        float screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);

        // Example for a 1920x1080 landscape screen: the height is 864 and the width is 864*16/9 =
        // 1536. For a 1080x1920 portrait screen, the width is 864 and the height is 1536. A square
        // screen takes the portrait branch, because the ratio is not greater than 1.
        if (layoutMode == 0 && !fullScreen) {
            if (screenWidth / screenHeight > 1) {
                height = (int) (screenHeight * 0.8f);
                width = height * 16 / 9;
            } else {
                width = (int) (screenWidth * 0.8f);
                height = width * 16 / 9;
            }
        } else {
            width = (int) screenWidth;
            height = (int) screenHeight;
        }
    }

    private void layoutError() {

        computeSize();
        // If the error view already has params they are resized, and their existing rules are
        // kept. Otherwise new params are created at the computed size.
        errorParams = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        if (errorParams == null) {
            errorParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            errorParams.width = width;
            errorParams.height = height;
        }
        errorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        errorParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        errorView.setLayoutParams(errorParams);
        errorView.requestLayout();
    }

    private void layoutWeb() {

        // sizes the web view and centers it
        computeSize();
        // Params are reused in the same way, so relayoutWeb resizes the web view in place.
        webParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        if (webParams == null) {
            webParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            webParams.width = width;
            webParams.height = height;
        }
        webParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        webParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        webView.setLayoutParams(webParams);
        webView.requestLayout();

    }

    private void layoutCloseIcon() {

        int dimen = 50;

        // the close icon goes to a random top corner
        Random parityRandom = new Random();
        // nextInt(2) gives 0 or 1, so each call picks the left or the right corner with equal
        // chance.
        int randomNum = parityRandom.nextInt(2);

        // A 50 dp square, converted to pixels for this display.
        int padwidth = DisplaySizes.toPx(context, dimen);
        DisplaySizes.toPx(context, DisplaySizes.spacingSmall);
        closeParams = new RelativeLayout.LayoutParams(padwidth, padwidth);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);

        if (randomNum == 0) {
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            // START and END are added alongside LEFT and RIGHT where the platform supports them,
            // from API 17 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_START, 1);
        } else {
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1);

        }

    }

    private void createViews() {
        // Only the views are created here. Their sizes and params wait until setup.
        webView = new RoundedWebView(context);
        closeIcon = new CloseView(context);
        errorView = new ErrorView(context);
    }

    private void setErrorView(String message) {
        errorView.setErrorMessage(message);
        // The web view is removed. The error view and the close icon are added back with the
        // params that setup built.
        this.removeAllViews();
        this.addView(errorView, errorParams);
        this.addView(closeIcon, closeParams);
    }

    public CloseView getCloseIcon() {
        return closeIcon;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setup(int layoutMode, boolean fullScreen) {

        this.layoutMode = layoutMode;
        this.fullScreen = fullScreen;

        setBackgroundColor(Color.WHITE);
        layoutWeb();
        layoutCloseIcon();
        layoutError();
        configureWebSettings();
        addWebViews();
    }

    public void setURL(String url) {
        // Only the empty string is skipped. Any other value goes straight to loadUrl.
        if (!"".equals(url)) {
            webView.loadUrl(url);
        }
    }

    public void setWebClient(WebViewClient webClient) {
        webView.setWebViewClient(webClient);
    }

    public void setCloseLoading(boolean videoEnded) {
        // The flag is passed as isVideo with a timer of 0, so true starts a countdown using the
        // image close timer.
        closeIcon.setLoading(videoEnded, 0);
    }

    public void relayoutWeb() {
        // Recomputes the size from the current screen size and the flags that setup stored.
        layoutWeb();
    }

    public void setupError(String message) {
        setErrorView(message);
    }

}
