package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the Google Mobile Ads SDK's internal tracking listener registry; no ads SDK is served here. */
public interface TrackingListenerRegistry {
    void registerListener(WebViewTask task, Executor executor);
}
