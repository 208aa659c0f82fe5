/*
 * Provides null-tolerant equality, array-based hashing and a builder for debug strings. The
 * builder collects "name=value" strings in call order and renders them as the instance's simple
 * class name with the entries in braces, for example "Point{x=1, y=2}".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Objects {
    public static boolean equal(Object a, Object b) {
        // The reference check makes equal(null, null) true; after it, a null first argument gives
        // false.
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... objects) {
        // Hashes the varargs array element by element, so equal values in the same order give the
        // same hash.
        return Arrays.hashCode(objects);
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self);
    }

    public static final class ToStringHelper {
        public final Object instance;
        public final List<String> entries;

        public ToStringHelper(Object instance) {
            com.google.android.gms.common.internal.Preconditions.checkNotNull(instance);
            this.instance = instance;
            this.entries = new ArrayList<>();
        }

        public final ToStringHelper add(String name, Object value) {
            com.google.android.gms.common.internal.Preconditions.checkNotNull(name);
            // A null value becomes the text "null", so it renders as "name=null"; only the name
            // must be non-null.
            String valueString = String.valueOf(value);
            // The capacity is the name length plus one for "=" plus the value length, e.g. "x" and
            // "12" give 4.
            entries.add(new StringBuilder(1 + String.valueOf(name).length() + String.valueOf(valueString).length())
                    .append(name)
                    .append("=")
                    .append(valueString)
                    .toString());
            return this;
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder(100).append(instance.getClass().getSimpleName()).append('{');
            int l = entries.size();
            for (int i = 0; i < l; i++) {
                b.append(entries.get(i));
                // The separator goes only between entries, so no entries gives "Name{}" and one
                // entry has no trailing comma.
                if (i < l - 1) {
                    b.append(", ");
                }
            }
            return b.append('}').toString();
        }
    }
}
