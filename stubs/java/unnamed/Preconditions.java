package unnamed;

/** Stand-in for dagger's internal Preconditions; dagger is not served here. */
public final class Preconditions {
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
