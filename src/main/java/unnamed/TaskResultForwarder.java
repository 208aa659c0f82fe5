/*
 * ResultCallback that passes a failure straight to the wrapped callback and then calls
 * ResultHandler.finish. On success it unwraps a ResultHolder and hands its value and the callback
 * to ResultHandler.handleResult.
 */
package unnamed;

public final class TaskResultForwarder implements ResultCallback {
    public final ResultHandler handler;
    public final ResultCallback callback;

    public TaskResultForwarder(ResultHandler handler, ResultCallback resultCallback) {
        this.handler = handler;
        this.callback = resultCallback;
    }

    @Override
    public final void onFailure(Throwable th) {
        this.callback.onFailure(th);
        ResultHandler.finish(this.handler);
    }

    @Override
    public final void onSuccess(Object obj) {
        ResultHolder holder = (ResultHolder) obj;
        ResultHandler.handleResult(this.handler, holder.value, this.callback);
    }
}
