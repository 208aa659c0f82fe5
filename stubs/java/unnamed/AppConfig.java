package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal GASS configuration; no ads SDK is served here. */
public interface AppConfig {
    boolean isRemoteEnabled();
}
