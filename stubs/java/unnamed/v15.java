package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK placeholder rewarded ad; no ads SDK is served here. */
public final class v15 {
}
