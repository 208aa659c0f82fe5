package unnamed;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's internal ad client manager; no ads SDK is served here. */
public interface AdClientManager {
    LoaderCreator getLoaderCreator();

    static LoaderCreator getLoaderCreator(AdClientManager manager) {
        return manager.getLoaderCreator();
    }

    static void reportFallback(Context context, String adType) {
        Logger.info("Using the local loader for " + adType);
    }

    interface LoaderCreator {
        Object newAdLoader(Context context, String adUnitId, AdOptions options);
    }
}
