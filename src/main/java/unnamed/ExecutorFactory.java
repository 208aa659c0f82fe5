/*
 * Abstracts how an ExecutorService is built from a thread factory and a desired maximum thread
 * count.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
  ExecutorService newExecutor(
      ThreadFactory threadFactory, int desiredMaximumThreadCount);
}
