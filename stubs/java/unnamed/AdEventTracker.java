package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal event tracker; no ads SDK is served here. */
public interface AdEventTracker {
}
