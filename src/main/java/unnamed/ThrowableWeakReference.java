/*
 * A weak reference to a Throwable, registered with a queue, that keeps the referent's identity
 * hash, so its hash code stays the same after the referent is cleared.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableWeakReference extends WeakReference<Throwable>
{
    public final int identityHash;

    public ThrowableWeakReference(final Throwable t, final ReferenceQueue<Throwable> queue)
    {
        super(t, queue);
        if (t == null)
            throw new NullPointerException("The referent cannot be null");
        identityHash = System.identityHashCode(t);
    }

    @Override
    public final boolean equals(final Object object)
    {
        // Equal only to another object of exactly this class, either itself or one with the same
        // identity hash whose get returns the same object.
        return object != null && object.getClass() == ThrowableWeakReference.class &&
                (this == object || ((ThrowableWeakReference)object).identityHash == identityHash && get() == ((ThrowableWeakReference)object).get());
    }

    @Override
    public final int hashCode()
    {
        return identityHash;
    }
}
