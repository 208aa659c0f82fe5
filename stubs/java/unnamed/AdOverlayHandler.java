package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-overlay handler; no ads SDK is served here. */
public interface AdOverlayHandler {
}
