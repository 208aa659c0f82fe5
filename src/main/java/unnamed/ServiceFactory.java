/*
 * Builds a new DefaultService each time get is called, from four injected providers of a service
 * locator, an event source, a runnable and an executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory implements bg4 {
    public final InstanceProvider<ServiceLocator> serviceProvider;
    public final InstanceProvider<EventSource> eventProvider;
    public final InstanceProvider<Runnable> runnableProvider;
    public final InstanceProvider<Executor> executorProvider;

    public ServiceFactory(InstanceProvider<ServiceLocator> serviceProvider, InstanceProvider<EventSource> eventProvider,
                          InstanceProvider<Runnable> runnableProvider, InstanceProvider<Executor> executorProvider) {
        this.serviceProvider = serviceProvider;
        this.eventProvider = eventProvider;
        this.runnableProvider = runnableProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Each call asks every provider once, in constructor order, so each result gets whatever
     * instances the providers hand out at that moment.
     */
    @Override
    public final Object get() {
        return new DefaultService(serviceProvider.get(), eventProvider.get(),
                runnableProvider.get(), executorProvider.get());
    }
}
