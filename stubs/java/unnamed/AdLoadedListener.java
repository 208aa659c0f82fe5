package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-loaded listener; no ads SDK is served here. */
public interface AdLoadedListener {
    void onAdLoaded();
}
