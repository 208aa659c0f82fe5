package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal request data; no ads SDK is served here. */
public interface RequestData {
}
