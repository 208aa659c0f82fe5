package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal view configuration; no ads SDK is served here. */
public interface ViewConfig {
}
