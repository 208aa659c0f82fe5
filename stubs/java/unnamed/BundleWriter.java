package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal bundle writer; no ads SDK is served here. */
public interface BundleWriter {
    void write(Object bundle);
}
