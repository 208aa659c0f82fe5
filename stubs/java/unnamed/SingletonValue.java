package unnamed;

/** Stand-in for the eagerly made singleton that SingletonHolder holds; the library is not served here. */
public final class SingletonValue {
}
