package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-metadata handler; no ads SDK is served here. */
public interface AdMetadataHandler {
}
