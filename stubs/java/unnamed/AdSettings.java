package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad settings; no ads SDK is served here. */
public interface AdSettings {
}
