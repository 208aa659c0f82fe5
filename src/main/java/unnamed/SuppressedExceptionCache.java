package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a list of suppressed exceptions for each Throwable.
 */
public final class SuppressedExceptionCache {
    /**
     * Weak keys keep an entry from holding its Throwable alive. The map is built with concurrency
     * level 10.
     */
    public final ConcurrentHashMap<ThrowableWeakReference, List<Throwable>> cache =
            new ConcurrentHashMap<ThrowableWeakReference, List<Throwable>>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<Throwable>();

    /**
     * @return the list kept for the passed {@link Throwable}, created if there is none yet.
     */
    public final List<Throwable> getSuppressedExceptions(Throwable throwable, boolean flag) {
        // Drop the entries whose references were enqueued.
        for (Reference<? extends Throwable> toBeCleared = referenceQueue.poll(); toBeCleared != null; toBeCleared = referenceQueue.poll()) {
            // Entries whose throwables were collected are removed lazily, on each call.
            cache.remove(toBeCleared);
        }

        // This key has no queue and serves only the lookup. Only the stored key is registered with
        // referenceQueue.
        final ThrowableWeakReference key = new ThrowableWeakReference(throwable, null);
        List<Throwable> existing = cache.get(key);
        if (existing != null) return existing;

        final List<Throwable> suppressed = new Vector<Throwable>(2);
        // If another thread stored a list first, putIfAbsent returns it and the new list is
        // dropped.
        existing = cache.putIfAbsent(new ThrowableWeakReference(throwable, referenceQueue), suppressed);
        List<Throwable> result = existing;
        if (existing == null) {
            result = suppressed;
        }
        return result;
    }
}
