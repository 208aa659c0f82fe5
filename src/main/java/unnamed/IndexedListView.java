package unnamed;

/**
 * An indexed view over a list.
 */
public final class IndexedListView<E> extends AbstractIndexedList<E> {
  public final BackingList<E> backing;

  public IndexedListView(BackingList<E> in, int offset) {
    super(in.size(), offset);
    this.backing = in;
  }

  /**
   * Size is fixed from in.size() at construction. getItem passes the index straight to backing.
   */
  @Override
  public final E getItem(int index) {
    return backing.get(index);
  }
}
