package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK message holding a format enum; no ads SDK is served here. */
public final class hv4 {
    public enum a {
    }
}
