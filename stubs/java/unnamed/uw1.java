package unnamed;

/** Stand-in for an obfuscated owner type of the Google Mobile Ads SDK; no ads SDK is served here. */
public interface uw1 {
}
