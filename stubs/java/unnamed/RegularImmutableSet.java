// Stand-in for Guava RegularImmutableSet (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public final class RegularImmutableSet<E> extends ImmutableSet<E> {
    public static final RegularImmutableSet<Object> EMPTY = new RegularImmutableSet<>(new Object[0], 0, null, 0, 0);

    public final Object[] elements;
    public final int hashCode;
    public final Object[] table;
    public final int mask;
    public final int size;

    public RegularImmutableSet(Object[] elements, int hashCode, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList((java.util.List<E>) Arrays.asList(elements).subList(0, size)).iterator();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
