// Stand-in for Guava ImmutableCollection.ArrayBasedBuilder (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.Arrays;

public abstract class ImmutableSetBuilder<E> extends SetAdder<E> {
    public Object[] elements;
    public int size;
    public boolean forceCopy;

    public ImmutableSetBuilder(int initialCapacity) {
        this.elements = new Object[initialCapacity];
    }

    public void addElement(E element) {
        // Unlike Guava, nulls are accepted and capacity doubles (4 to 8, where Guava gives 7).
        if (forceCopy || size == elements.length) {
            elements = Arrays.copyOf(elements, Math.max(elements.length * 2, size + 1));
            forceCopy = false;
        }
        elements[size++] = element;
    }

    @Override
    public SetAdder<E> addAll(Iterable<?> items) {
        for (Object item : items) {
            add(item);
        }
        return this;
    }
}
