package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad event listener; no ads SDK is served here. */
public interface AdEventListener {
}
