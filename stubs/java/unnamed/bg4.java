package unnamed;

/** Stand-in for an obfuscated copy of dagger's Factory (shaded in the Google Mobile Ads SDK); neither is served here. */
public interface bg4<T> {
    T get();
}
