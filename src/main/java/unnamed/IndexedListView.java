/*
 * Adapts an ImmutableList to AbstractIndexedList, passing its size and the offset to the
 * superclass and reading items straight from the list.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * An indexed view over a list.
 */
public final class IndexedListView<E> extends AbstractIndexedList<E> {
  public final ImmutableList<E> backing;

  public IndexedListView(ImmutableList<E> in, int offset) {
    super(in.size(), offset);
    this.backing = in;
  }

  @Override
  public final E getItem(int index) {
    return backing.get(index);
  }
}
