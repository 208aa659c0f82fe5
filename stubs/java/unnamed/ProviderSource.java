package unnamed;

/** Stand-in for the module a copied dagger factory provides from; the library is not served here. */
public interface ProviderSource {
    Object provide();
}
