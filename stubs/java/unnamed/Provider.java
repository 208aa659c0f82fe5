package unnamed;

/** Stand-in for a dagger/javax.inject Provider used by the copied factories; dagger is not served here. */
public interface Provider<T> {
    T get();
}
