package unnamed;

import android.view.View;

/** Stand-in for the Google Mobile Ads SDK's internal ad-view module; no ads SDK is served here. */
public interface AdViewModule {
    Tracker getTracker();

    static Tracker getTracker(AdViewModule module) {
        return module.getTracker();
    }

    interface Tracker {
        Object track(AppContext context, RequestData request, View view, ViewConfig config);
    }
}
