package unnamed;

import android.view.View;

import java.util.concurrent.Executor;

/** Stand-in for the Google Mobile Ads SDK's internal ad-view listener registry; no ads SDK is served here. */
public interface AdViewListenerRegistry {
    void addListener(ScrollListener listener, Executor executor);

    void attachView(View view);
}
