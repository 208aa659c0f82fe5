// Stand-in for Guava RegularImmutableMap.EntrySet.asList (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.AbstractMap;

public final class ay3<E> extends lx3<E> {
    public final ImmutableEntrySet<?, ?> set;

    public ay3(ImmutableEntrySet<?, ?> set) {
        this.set = set;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        // Index is not checked against size(), as Guava's get does.
        Object[] entries = ImmutableEntrySet.getEntries(set);
        return (E) new AbstractMap.SimpleImmutableEntry<>(entries[2 * index], entries[2 * index + 1]);
    }

    @Override
    public int size() {
        return ImmutableEntrySet.getSize(set);
    }
}
