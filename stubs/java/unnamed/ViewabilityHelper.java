package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal viewability helper; no ads SDK is served here. */
public interface ViewabilityHelper {
}
