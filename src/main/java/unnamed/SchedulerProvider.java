/*
 * Factory that, on every get, pulls a ScheduledTask and an Executor from its two providers and
 * pairs them in a new OptionalValue. create is a static constructor shortcut.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SchedulerProvider implements ProvisionFactory
{

    public final Provider2<ScheduledTask> taskProvider;
    public final Provider2<Executor> executorProvider;

    public SchedulerProvider(Provider2<ScheduledTask> taskProvider, Provider2<Executor> executorProvider)
    {
        this.taskProvider = taskProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get()
    {
        ScheduledTask task = taskProvider.get();
        Executor executor = executorProvider.get();
        // Both providers are consulted on every call, so each call yields a new pair. The task and
        // executor are not null-checked here.
        OptionalValue value = new OptionalValue<>(task, executor);
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public static SchedulerProvider create(Provider2<ScheduledTask> taskProvider, Provider2<Executor> executorProvider)
    {
        return new SchedulerProvider(taskProvider, executorProvider);
    }
}
