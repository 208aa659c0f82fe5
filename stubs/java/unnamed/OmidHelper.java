package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal OMID helper; no ads SDK is served here. */
public interface OmidHelper {
    OmidSession getSession();
}
