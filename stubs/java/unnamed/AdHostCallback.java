package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal host callback; no ads SDK is served here. */
public interface AdHostCallback {
}
