// Stand-in for Guava ImmutableList (obfuscated copyIntoArray and iterator) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractList;

public abstract class lx3<E> extends AbstractList<E> {
    public int a(Object[] dst, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        // A forward-only iterator; Guava's ImmutableList.iterator() returns its list iterator,
        // which can also step back.
        return new UnmodifiableIterator<E>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(index++);
            }
        };
    }
}
