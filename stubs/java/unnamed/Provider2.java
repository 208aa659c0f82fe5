package unnamed;

/** Stand-in for a second dagger/javax.inject Provider copy used by the copied factories; dagger is not served here. */
public interface Provider2<T> {
    T get();
}
