// Stand-in for Guava ImmutableList (as the iterator reads it) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface BackingList<E> {
    int size();

    E get(int index);
}
