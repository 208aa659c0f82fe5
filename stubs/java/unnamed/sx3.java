// Stand-in for Guava ImmutableSet (obfuscated members) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractSet;

/**
 * a and u are abstract; Guava gives copyIntoArray and createAsList bodies.
 */
public abstract class sx3<E> extends AbstractSet<E> {
    public lx3<E> asList;

    // copyIntoArray
    public abstract int a(Object[] dst, int offset);

    // iterator as UnmodifiableIterator
    public abstract UnmodifiableIterator<E> c();

    // isPartialView
    public abstract boolean k();

    // createAsList
    public abstract lx3<E> u();

    // asList
    public lx3<E> i() {
        lx3<E> result = asList;
        return result == null ? (asList = u()) : result;
    }
}
