package unnamed;

/** Stand-in for a service type that ServiceLocator holds; the library is not served here. */
public interface NetworkClient {
}
