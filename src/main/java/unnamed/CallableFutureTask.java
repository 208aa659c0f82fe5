/*
 * Runs a Callable as a Runnable and completes the given ResultFuture with its result, or with the
 * Exception it throws. Errors are not caught.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableFutureTask implements Runnable {
    public final ResultFuture future;
    public final Callable callable;

    public CallableFutureTask(ResultFuture future, Callable callable) {
        this.future = future;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            future.set(callable.call());
        } catch (Exception e) {
            future.setException(e);
        }
    }
}
