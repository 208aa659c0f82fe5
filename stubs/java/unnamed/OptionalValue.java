package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the Google Mobile Ads SDK's internal listener-and-executor pair; no ads SDK is served here. */
public final class OptionalValue<T> {
    public final T value;
    public final Executor executor;

    public OptionalValue(T value, Executor executor) {
        this.value = value;
        this.executor = executor;
    }
}
