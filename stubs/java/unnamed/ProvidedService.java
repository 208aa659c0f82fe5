package unnamed;

/** Stand-in for the service a copied dagger module provides; the library is not served here. */
public final class ProvidedService {
}
