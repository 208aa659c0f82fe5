/*
 * Supplies an OptionalValue that pairs an AdEventListener with an Executor, each fetched from its
 * own TypedProvider, so every get call builds a new value. create is a static shorthand for the
 * constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DependencyProvider implements Provider {
    public final TypedProvider<AdEventListener> firstProvider;
    public final TypedProvider<Executor> executorProvider;

    public DependencyProvider(TypedProvider<AdEventListener> firstProvider, TypedProvider<Executor> executorProvider) {
        this.firstProvider = firstProvider;
        this.executorProvider = executorProvider;
    }

    public static DependencyProvider create(TypedProvider<AdEventListener> firstProvider, TypedProvider<Executor> executorProvider) {
        return new DependencyProvider(firstProvider, executorProvider);
    }

    @Override
    public final Object get() {
        AdEventListener listener = firstProvider.get();
        Executor executor = executorProvider.get();
        OptionalValue result = new OptionalValue<>(listener, executor);
        // Fails with the given message if the result is null, as a non-nullable provided value
        // requires.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
