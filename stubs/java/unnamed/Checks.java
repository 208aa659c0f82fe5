package unnamed;

/** Stand-in for a third copy of dagger's internal Preconditions; dagger is not served here. */
public final class Checks {
    public static <T> T checkNotNull(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
