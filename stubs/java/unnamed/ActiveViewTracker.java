package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal active-view tracker; no ads SDK is served here. */
public interface ActiveViewTracker {
    void trackActiveView(AdWebView webView);

    void bindWebView(AdWebView webView);
}
