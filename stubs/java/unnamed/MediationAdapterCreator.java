package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal mediation adapter creator; no ads SDK is served here. */
public final class MediationAdapterCreator {
}
