package unnamed;

/** Stand-in for a copy of dagger's internal Factory; dagger is not served here. */
public interface ProvisionFactory<T> {
    T get();
}
