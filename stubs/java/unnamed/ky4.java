package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK client-task base (client, fallback and remote routes); no ads SDK is served here. */
public abstract class ky4 {
    public abstract Object c();

    public abstract Object d();

    public abstract Object a(nz4 creator);
}
