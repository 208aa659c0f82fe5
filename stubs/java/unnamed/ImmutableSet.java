// Stand-in for Guava ImmutableSet (its static helpers) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.LinkedHashSet;

public abstract class ImmutableSet<E> extends AbstractSet<E> {
    public static int chooseTableSize(int setSize) {
        setSize = Math.max(setSize, 2);
        int tableSize = Integer.highestOneBit(setSize - 1) << 1;
        // There is no upper cap here, unlike Guava, which returns 1 << 30 or throws for very large
        // sizes.
        while (tableSize * 0.7 < setSize) {
            tableSize <<= 1;
        }
        return tableSize;
    }

    public static boolean shouldTrim(int actualUnique, int expectedUnique) {
        return actualUnique < (expectedUnique >> 1) + (expectedUnique >> 2);
    }

    public static <E> ImmutableSet<E> of(E element) {
        return construct(1, new Object[] {element});
    }

    public static <E> ImmutableSet<E> construct(int n, Object... elements) {
        Object[] unique = new LinkedHashSet<>(Arrays.asList(elements).subList(0, n)).toArray();
        int hash = 0;
        for (Object o : unique) {
            hash += o.hashCode();
        }
        return new RegularImmutableSet<E>(unique, hash, null, 0, unique.length);
    }
}
