package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal tracking task of an ad web view; no ads SDK is served here. */
public final class WebViewTask {
    public final AdWebView webView;

    public WebViewTask(AdWebView webView) {
        this.webView = webView;
    }

    public static WebViewTask of(AdWebView webView) {
        return new WebViewTask(webView);
    }
}
