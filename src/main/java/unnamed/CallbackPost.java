/*
 * Runnable that delivers one stored result to the resultCallback of the SubmitTask it was created
 * for, on whichever thread runs it.
 */
package unnamed;

public class CallbackPost implements Runnable {

  public final SubmitTask submitTask;
  public final Object result;

  public CallbackPost(SubmitTask submitTask, Object result) {
    this.submitTask = submitTask;
    this.result = result;
  }

  @Override
  public void run() {
    submitTask.resultCallback.onResult(result);
  }
}
