/*
 * Keeps a list of strings whose elements may be stored as String, EncodedString or raw byte[],
 * decoding to String only when read. get writes the decoded String back into the list when the
 * source is valid UTF-8, while getRaw and asJavaList expose the stored forms. Mutators check
 * mutability through ensureIsMutable and bump modCount. EMPTY_LIST is made immutable once at class
 * load and shared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtoList implements RawStringList, RandomAccess {

  public static final LazyStringArrayList EMPTY_LIST = new LazyStringArrayList();

  static {
    EMPTY_LIST.makeImmutable();
  }

  public final List<Object> list;

  public LazyStringArrayList() {
    this(10);
  }

  public LazyStringArrayList(int capacity) {
    this(new ArrayList<Object>(capacity));
  }

  public LazyStringArrayList(ArrayList<Object> list) {
    this.list = list;
  }

  @Override
  public void add(int index, Object element) {
    // The cast runs before the mutability check, so a non-String element fails with
    // ClassCastException even on an immutable list.
    String s = (String) element;
    ensureIsMutable();
    list.add(index, s);
    modCount++;
  }

  @Override
  public void addByteString(EncodedString element) {
    ensureIsMutable();
    list.add(element);
    modCount++;
  }

  @Override
  public boolean addAll(int index, Collection c) {
    ensureIsMutable();
    // A RawStringList source is unwrapped, so its stored forms are copied as they are, without
    // decoding each element.
    if (c instanceof RawStringList) {
      c = ((RawStringList) c).asJavaList();
    }
    boolean ret = list.addAll(index, c);
    modCount++;
    return ret;
  }

  @Override
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  @Override
  public void clear() {
    ensureIsMutable();
    list.clear();
    modCount++;
  }

  /**
   * Returns the element as a string, caching the decoded form when it is valid UTF-8.
   */
  @Override
  public Object get(int index) {
    final Object o = list.get(index);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof EncodedString) {
      EncodedString bs = (EncodedString) o;
      String s = bs.asString();
      if (bs.isValidUtf8()) {
        // Invalid UTF-8 stays in raw form and is decoded again on every get. Valid input is
        // replaced by its String, so later reads skip decoding.
        list.set(index, s);
      }
      return s;
    }
    final byte[] barray = (byte[]) o;
    String s = TextEncoding.decode(barray);
    if (TextEncoding.isValidUtf8(barray)) {
      list.set(index, s);
    }
    return s;
  }

  @Override
  public Object getRaw(int index) {
    return list.get(index);
  }

  @Override
  public List<?> asJavaList() {
    return Collections.unmodifiableList(list);
  }

  public static String asString(Object o) {
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof EncodedString) {
      return ((EncodedString) o).asString();
    } else {
      return TextEncoding.decode((byte[]) o);
    }
  }

  @Override
  public RawStringList getUnmodifiableView() {
    // A still-modifiable list gets a read-only wrapper; an immutable list serves as its own view.
    return isModifiable() ? new ReadOnlyLazyStringList(this) : this;
  }

  @Override
  public CopyableList mutableCopyWithCapacity(int capacity) {
    // Capacities below the current size are rejected. The copy keeps elements in their stored,
    // undecoded forms.
    if (capacity < size()) {
      throw new IllegalArgumentException();
    }
    ArrayList<Object> newList = new ArrayList<Object>(capacity);
    newList.addAll(list);
    return new LazyStringArrayList(newList);
  }

  @Override
  public Object remove(int index) {
    ensureIsMutable();
    Object o = list.remove(index);
    modCount++;
    return asString(o);
  }

  @Override
  public Object set(int index, Object element) {
    String s = (String) element;
    ensureIsMutable();
    // The previous element is returned decoded, whatever form it was stored in.
    return asString(list.set(index, s));
  }

  @Override
  public int size() {
    return list.size();
  }
}
