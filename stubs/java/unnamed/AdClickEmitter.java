package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-click emitter; no ads SDK is served here. */
public interface AdClickEmitter {
    void onAdClicked();
}
