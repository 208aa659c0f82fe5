package unnamed;

/** Stand-in for an obfuscated registration type of the Google Mobile Ads SDK; no ads SDK is served here. */
public interface a04 {
}
