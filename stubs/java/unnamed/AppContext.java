package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal request context; no ads SDK is served here. */
public interface AppContext {
}
