package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad options; no ads SDK is served here. */
public interface AdOptions {
}
