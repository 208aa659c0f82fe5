package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the service a copied dagger factory builds from a source, an executor and settings; the library is not served here. */
public final class ExecutingService {
    public final ServiceSource source;
    public final Executor executor;
    public final ServiceSettings settings;

    public ExecutingService(ServiceSource source, Executor executor, ServiceSettings settings) {
        this.source = source;
        this.executor = executor;
        this.settings = settings;
    }
}
