package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad configuration; no ads SDK is served here. */
public interface AdConfig {
}
