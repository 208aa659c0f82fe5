package unnamed;

/** Stand-in for a fourth dagger/javax.inject Provider copy used by the copied factories; dagger is not served here. */
public interface InstanceProvider<T> {
    T get();
}
