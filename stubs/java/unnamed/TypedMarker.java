package unnamed;

/** Stand-in for a copy of dagger's internal Factory (typed); dagger is not served here. */
public interface TypedMarker<V> {
    V get();
}
