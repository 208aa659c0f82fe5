package unnamed;

import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK's internal web-view intercept listener; no ads SDK is served here. */
public interface InterceptListener {
    void onIntercept();

    void onRequest(String url, Map<String, String> headers, int source);
}
