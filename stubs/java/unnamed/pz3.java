package unnamed;

/** Stand-in for an obfuscated future callback of the Google Mobile Ads SDK; no ads SDK is served here. */
public interface pz3 {
    void onSuccess(Object result);

    void a(Throwable throwable);
}
