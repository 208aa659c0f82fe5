package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-load manager; no ads SDK is served here. */
public interface AdLoadManager {
    Loader getLoader();

    static Loader getLoader(AdLoadManager manager) {
        return manager.getLoader();
    }

    interface Loader {
        AdLoadedListener getAdListener();
    }
}
