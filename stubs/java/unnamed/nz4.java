package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK remote rewarded-ad creator; no ads SDK is served here. */
public interface nz4 {
    Object zzb(Object context, String unitId, cj1 adapter, int version);
}
