package unnamed;

/** Stand-in for dagger's internal Factory used by the copied factories; dagger is not served here. */
public interface Factory<T> extends Provider<T> {
}
