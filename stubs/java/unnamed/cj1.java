package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK mediation adapter type; no ads SDK is served here. */
public interface cj1 {
}
