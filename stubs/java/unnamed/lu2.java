package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK dependency type; no ads SDK is served here. */
public interface lu2 {
}
