/*
 * Wraps a Guava SettableFuture as a ListenableFuture and delegates cancel, listeners, the
 * completion checks and both forms of get to it. set and setException return what Guava returns,
 * and when completion fails they report it instead of throwing.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzp;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SettableFuture<T> implements ListenableFuture<T> {
    public final com.google.common.util.concurrent.SettableFuture<T> future = com.google.common.util.concurrent.SettableFuture.create();

    /**
     * A false result, which Guava gives when the future is already done or cancelled, sends an
     * IllegalStateException to zzp.zzkt().h; the flag is returned unchanged either way.
     */
    public static boolean reportDoubleSet(boolean wasSuccessful) {
        if (!wasSuccessful) {
            zzp.zzkt().h(new IllegalStateException("Provided SettableFuture with multiple values."), "SettableFuture");
        }
        return wasSuccessful;
    }

    public final boolean set(T value) {
        // Any value after the first is not stored, and the call returns false.
        return reportDoubleSet(future.set(value));
    }

    public final boolean setException(Throwable throwable) {
        return reportDoubleSet(future.setException(throwable));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }

    @Override
    public T get()
            throws InterruptedException,
            ExecutionException {
        return future.get();
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public T get(long timeout, TimeUnit unit)
            throws InterruptedException,
            ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }
}
