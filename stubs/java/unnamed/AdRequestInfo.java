package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad request info; no ads SDK is served here. */
public interface AdRequestInfo {
}
