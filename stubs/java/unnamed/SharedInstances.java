package unnamed;

/** Stand-in for the shared-instances value paired with a component by a copied dagger factory; the library is not served here. */
public final class SharedInstances {
    public static final SharedInstances DEFAULT = new SharedInstances();
}
