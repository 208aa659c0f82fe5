/*
 * Provider that builds a new ExecutingService on each get, using a source, an executor and
 * settings fetched from their own providers at that moment. Nothing is cached here, so two get
 * calls yield two services; whether their parts are shared depends on the providers.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory2 implements Provider{

    public final Provider2<ServiceSource> sourceProvider;
    public final Provider2<Executor> executorProvider;
    public final Provider2<ServiceSettings> settingsProvider;

    public ServiceFactory2(Provider2<ServiceSource> sourceProvider, Provider2<Executor> executorProvider, Provider2<ServiceSettings> settingsProvider)
    {
        this.sourceProvider = sourceProvider;
        this.executorProvider = executorProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * The providers are queried in a fixed order: source, then executor, then settings.
     */
    @Override
    public final Object get()
    {
        ServiceSource source = sourceProvider.get();
        Executor executor = executorProvider.get();
        ServiceSettings settings = settingsProvider.get();
        return new ExecutingService(source, executor, settings);
    }
}
