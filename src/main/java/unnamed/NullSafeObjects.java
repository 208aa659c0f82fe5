/*
 * Null-safe equality: true for the same reference, including two nulls; otherwise the result of
 * obj.equals(obj2) when obj is not null.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class NullSafeObjects extends sw3 {
    public static boolean equal(@NullableDecl Object obj, @NullableDecl Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
}
