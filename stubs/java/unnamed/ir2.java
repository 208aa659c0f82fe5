package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK object built from an rv2 and an lu2; no ads SDK is served here. */
public final class ir2 {
    public final rv2 first;
    public final lu2 second;

    public ir2(rv2 first, lu2 second) {
        this.first = first;
        this.second = second;
    }
}
