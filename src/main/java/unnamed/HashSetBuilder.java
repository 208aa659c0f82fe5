/*
 * Collects distinct elements for an ImmutableSet, rejecting duplicates as they arrive through a
 * linear-probing table that build can hand straight to RegularImmutableSet. When no table exists
 * or the set outgrows it, the builder drops the table and only appends, leaving
 * ImmutableSet.construct to remove duplicates at build time. The element array and size come from
 * the superclass, and hashCodeSum sums the hashes of the elements stored through the table.
 */
package unnamed;

import java.util.Arrays;

import com.google.common.base.Preconditions;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class HashSetBuilder<E> extends ImmutableSetBuilder<E> {
    @NullableDecl
    public Object[] hashTable;
    public int hashCodeSum;

    public HashSetBuilder() {
        // With no table, every add takes the append path.
        super(4);
    }

    public HashSetBuilder(int capacity) {
        super(capacity);
        this.hashTable = new Object[ImmutableSet.chooseTableSize(capacity)];
    }

    @Override
    public final SetAdder<E> add(Object element) {
        Preconditions.checkNotNull(element);
        // The table is used only while its length is at least the size chooseTableSize gives for
        // the current count; otherwise it is dropped for good.
        if (hashTable != null && ImmutableSet.chooseTableSize(size) <= hashTable.length) {
            int mask = hashTable.length - 1;
            int hash = element.hashCode();
            int index = Hashing.smear(hash);
            while(true) {
                index &= mask;
                @NullableDecl Object current = hashTable[index];
                if (current == null) {
                    hashTable[index] = element;
                    hashCodeSum += hash;
                    super.addElement((E) element);
                    return this;
                } else if (current.equals(element)) {
                    return this;
                }
                index++;
            }
        } else {
            hashTable = null;
            super.addElement((E) element);
            return this;
        }
    }

    @Override
    public final SetAdder<E> addAll(Iterable<?> elements) {
        Preconditions.checkNotNull(elements);
        if (hashTable != null) {
            for (Object element : elements) {
                add(element);
            }
        } else {
            super.addAll(elements);
        }
        return this;
    }

    public final ImmutableSet<E> build() {
        ImmutableSet<E> result;
        switch (size) {
            case 0:
                return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
            case 1:
                E onlyElement = (E) this.elements[0];
                return ImmutableSet.of(onlyElement);
            default:
                // The table is reused only when its length is exactly what the final size needs;
                // any other table falls back to construct.
                if (hashTable != null && ImmutableSet.chooseTableSize(size) == hashTable.length) {
                    Object[] elements = this.elements;
                    if (ImmutableSet.shouldTrim(size, elements.length)) {
                        elements = Arrays.copyOf(elements, size);
                    }
                    result = ( new RegularImmutableSet<E>(elements, hashCodeSum, hashTable, hashTable.length - 1, size) );
                } else {
                    result = ( ImmutableSet.construct(size, elements) );
                    // construct may have removed duplicates
                    size = result.size();
                }
        }
        // The built set now holds this array and table, so forceCopy is set and the table dropped
        // before any later add.
        forceCopy = true;
        hashTable = null;
        return result;
    }
}
