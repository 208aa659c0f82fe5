// Stand-in for Guava ImmutableCollection.Builder (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class SetAdder<E> {
    public abstract SetAdder<E> add(Object element);

    public abstract SetAdder<E> addAll(Iterable<?> elements);
}
