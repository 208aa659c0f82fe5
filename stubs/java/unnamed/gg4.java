package unnamed;

/** Stand-in for an obfuscated copy of dagger's Preconditions (shaded in the Google Mobile Ads SDK); neither is served here. */
public final class gg4 {
    public static <T> T b(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
