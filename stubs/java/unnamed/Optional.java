// Stand-in for Guava base.Optional (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class Optional<T> {
    public abstract boolean isPresent();

    public abstract T get();
}
