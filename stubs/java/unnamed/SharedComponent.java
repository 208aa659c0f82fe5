package unnamed;

/** Stand-in for the eagerly made singleton that InstanceHolder holds; the library is not served here. */
public final class SharedComponent {
}
