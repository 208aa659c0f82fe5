package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the service a copied dagger factory builds from a locator, an event source, a runnable and an executor; the library is not served here. */
public final class DefaultService {
    public final ServiceLocator locator;
    public final EventSource eventSource;
    public final Runnable runnable;
    public final Executor executor;

    public DefaultService(ServiceLocator locator, EventSource eventSource, Runnable runnable, Executor executor) {
        this.locator = locator;
        this.eventSource = eventSource;
        this.runnable = runnable;
        this.executor = executor;
    }
}
