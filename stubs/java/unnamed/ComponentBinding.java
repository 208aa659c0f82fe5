package unnamed;

/** Stand-in for the component binding a copied dagger factory builds; the library is not served here. */
public final class ComponentBinding<T> {
    public final T component;
    public final SharedInstances instances;

    public ComponentBinding(T component, SharedInstances instances) {
        this.component = component;
        this.instances = instances;
    }
}
