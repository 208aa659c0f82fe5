/*
 * Exposes an ImmutableMap's entries as an immutable set backed by an Object array. The size is
 * stored rather than counted. Membership is checked by looking up the entry's key in the map,
 * while copying and iteration delegate to the list returned by i().
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet<K, V> extends sx3<Map.Entry<K, V>> {

    public final transient ImmutableMap<K, V> map;
    public final transient Object[] entries;
    public final transient int size;

    public ImmutableEntrySet(ImmutableMap<K, V> map, Object[] entries, int offset, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    public static int getSize(ImmutableEntrySet set) {
        return set.size;
    }

    public static Object[] getEntries(ImmutableEntrySet set) {
        return set.entries;
    }

    @Override
    public final int a(Object[] dst, int offset) {
        return i().a(dst, offset);
    }

    @Override
    public final UnmodifiableIterator<Map.Entry<K, V>> c() {
        return (UnmodifiableIterator<Map.Entry<K, V>>) i().iterator();
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry with a null value never matches. Otherwise it matches only when the map's
            // value for its key is equal, so the entry (k, 2) is contained only if map.get(k)
            // equals 2.
            return value != null && value.equals(map.get(key));
        }
        return false;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        return c();
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final lx3<Map.Entry<K, V>> u() {
        // u wraps this set in an ay3.
        return new ay3(this);
    }

    @Override
    public final boolean k() {
        return true;
    }
}
