package unnamed;

/** Stand-in for a dependency type of the copied dagger factories; the library is not served here. */
public interface PreferenceSource {
}
