/*
 * Runs a continuation on a completed Task and chains the outcome to the ContinuationListener. A
 * Task returned by the continuation gets taskSource as its success, failure and cancel listener on
 * AppExecutors.workerExecutor. Exceptions thrown by the continuation go straight to the listener's
 * completion source.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

public final class TaskContinuationRunnable implements Runnable
{

    public final ContinuationListener taskSource;
    public final Task completedTask;
    public TaskContinuationRunnable(ContinuationListener taskSource, Task completedTask)
    {
        this.taskSource = taskSource;
        this.completedTask = completedTask;
    }

    @Override
    public final void run()
    {
        Task task;
        try
        {
            task = (Task)ContinuationListener.getContinuation(taskSource).then(completedTask);
        }
        catch(RuntimeExecutionException runtimeExecutionException)
        {
            // The cause is reported when it is an Exception. Otherwise, for example when the cause
            // is an Error, the wrapper itself is reported. This catch must come before the generic
            // one because it is a subclass.
            if(runtimeExecutionException.getCause() instanceof Exception)
            {
                ContinuationListener.getCompletionSource(taskSource).setException((Exception)runtimeExecutionException.getCause());
                return;
            } else
            {
                ContinuationListener.getCompletionSource(taskSource).setException(runtimeExecutionException);
                return;
            }
        }
        catch(Exception exception)
        {
            ContinuationListener.getCompletionSource(taskSource).setException(exception);
            return;
        }
        // A null result is reported through onFailure as a NullPointerException instead of being
        // chained.
        if(task == null)
        {
            taskSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // All three listeners are registered so the source finishes whether the returned task
        // succeeds, fails or is cancelled.
        task.addOnSuccessListener(AppExecutors.workerExecutor, taskSource);
        task.addOnFailureListener(AppExecutors.workerExecutor, taskSource);
        task.addOnCanceledListener(AppExecutors.workerExecutor, taskSource);
    }
}
