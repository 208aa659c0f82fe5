package unnamed;

/** Stand-in for the eagerly made singleton that SharedInstance holds; the library is not served here. */
public final class SharedValue {
}
