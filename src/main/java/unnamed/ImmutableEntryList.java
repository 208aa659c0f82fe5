/*
 * Read-only list over one interleaved slice of a shared array. The array is kept by reference, not
 * copied, so later writes to it show through. isPartialView reports true.
 */
package unnamed;

import com.google.common.base.Preconditions;

// Exposes every second element of the backing array, starting at offset.
public final class ImmutableEntryList extends ImmutableListBase<Object>
{

    public final transient int length;

    public final transient Object entries[];

    public final transient int offset;

    public ImmutableEntryList(Object entries[], int offset, int length)
    {
        this.entries = entries;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index)
    {
        // The bounds check uses length, not the array size. For example, offset 1 and index 2 read
        // entries[5]. The array must therefore hold at least offset + 2*(length-1) + 1 elements.
        Preconditions.checkElementIndex(index, length);
        return entries[index * 2 + offset];
    }

    @Override
    public final boolean isPartialView()
    {
        return true;
    }

    @Override
    public final int size()
    {
        return length;
    }
}
