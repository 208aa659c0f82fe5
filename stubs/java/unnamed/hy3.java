// Stand-in for Guava UnmodifiableIterator (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.Iterator;

public abstract class hy3<E> implements Iterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
