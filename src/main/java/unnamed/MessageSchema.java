/*
 * Per-type operations on message objects of type T: create them, merge them from another instance
 * or a byte range, serialize, size, compare, hash, validate and freeze them.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzig;

public interface MessageSchema<T> {
    void makeImmutable(T t);

    void writeTo(T t, MessageWriter writer);

    void mergeFrom(T t, byte[] data, int position, int limit, DecodeState state) throws zzig;

    T newInstance();

    boolean isInitialized(T t);

    boolean equals(T t, T t2);

    void mergeFrom(T t, T t2);

    int getSerializedSize(T t);

    int hashCode(T t);
}
