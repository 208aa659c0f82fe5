// Stand-in for Guava AbstractIndexedListIterator (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIndexedList<E> implements Iterator<E> {
    public final int size;
    public int position;

    /**
     * Unlike Guava, the constructor does not check that position lies within 0..size.
     */
    public AbstractIndexedList(int size, int position) {
        this.size = size;
        this.position = position;
    }

    public abstract E getItem(int index);

    @Override
    public boolean hasNext() {
        return position < size;
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return getItem(position++);
    }
}
