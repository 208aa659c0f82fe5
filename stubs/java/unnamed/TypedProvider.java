package unnamed;

/** Stand-in for a third dagger/javax.inject Provider copy used by the copied factories; dagger is not served here. */
public interface TypedProvider<T> {
    T get();
}
