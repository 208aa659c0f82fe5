package unnamed;

/** Stand-in for an obfuscated copy of javax.inject's Provider (shaded in the Google Mobile Ads SDK); neither is served here. */
public interface jg4<T> {
    T get();
}
