package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal signal source; no ads SDK is served here. */
public interface AdSignalSource {
}
