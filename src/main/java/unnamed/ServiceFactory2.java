package unnamed;

import java.util.concurrent.Executor;

/**
 * Builds a new ExecutingService on every get(), pulling source, executor and settings from their
 * providers each time. Nothing is cached.
 */
public final class ServiceFactory2 implements Provider{

    public final Provider2<ServiceSource> vpProvider;
    public final Provider2<Executor> executorProvider;
    public final Provider2<ServiceSettings> rvProvider;

    public ServiceFactory2(Provider2<ServiceSource> sourceProvider, Provider2<Executor> executorProvider, Provider2<ServiceSettings> settingsProvider)
    {
        vpProvider = sourceProvider;
        this.executorProvider = executorProvider;
        rvProvider = settingsProvider;
    }

    @Override
    public final Object get()
    {
        ServiceSource source = vpProvider.get();
        Executor executor = executorProvider.get();
        ServiceSettings settings = rvProvider.get();
        return new ExecutingService(source, executor, settings);
    }
}
