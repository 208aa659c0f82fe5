package unnamed;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK's internal base ad web-view client; no ads SDK is served
 * here. Its default response is none, so the web view loads the request itself.
 */
public class BaseWebViewClient extends WebViewClient {
    public final ViewHost viewHost;
    public final AdConfig adConfig;
    public final boolean disableDialogs;
    public InterceptListener interceptListener;

    public BaseWebViewClient(ViewHost viewHost, AdConfig adConfig, boolean disableDialogs) {
        this.viewHost = viewHost;
        this.adConfig = adConfig;
        this.disableDialogs = disableDialogs;
    }

    public WebResourceResponse defaultResponse(String url, Map<String, String> headers) {
        return null;
    }
}
