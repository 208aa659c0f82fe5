package unnamed;

/** Stand-in for a second copy of dagger's internal Preconditions; dagger is not served here. */
public final class DaggerPreconditions {
    public static <T> T checkNotNull(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
