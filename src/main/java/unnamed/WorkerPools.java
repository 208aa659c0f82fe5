/*
 * Two shared static executors, created when the class loads and not shut down anywhere here.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker pools: file downloads on their own pool, so waiting downloads do not hold up quick
 * background checks.
 */
public class WorkerPools {
    /**
     * At most four downloads run at once; further tasks wait in the pool's unbounded queue.
     */
    public static final ExecutorService downloadExecutor = Executors.newFixedThreadPool(4);
    /**
     * Creates a thread per concurrent task and reuses idle ones, so short checks never queue
     * behind downloads.
     */
    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
}
