/*
 * Runs a Callable on whichever thread executes it, then posts a CallbackPost to the stored Handler
 * so the result reaches resultCallback on that Handler's thread; the executor argument is not
 * kept.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

public class SubmitTask implements Runnable {

  public final Callable callable;
  public final Handler handler;
  public final IdleThreadExecutor.ResultCallback resultCallback;

  public SubmitTask(IdleThreadExecutor executor, Callable callable,
             Handler handler, IdleThreadExecutor.ResultCallback resultCallback) {
    this.callable = callable;
    this.handler = handler;
    this.resultCallback = resultCallback;
  }

  @Override
  public void run() {
    Object result = null;
    try {
      // Any exception from the callable is swallowed, and the callback then receives null.
      result = callable.call();
    } catch (Exception ignored) {
      // ignored
    }
    handler.post(new CallbackPost(this, result));
  }
}
