package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

public final class TaskContinuationRunnable implements Runnable
{

    public final ContinuationListener taskSource;
    public final Task continuation;
    public TaskContinuationRunnable(ContinuationListener taskSource, Task continuation)
    {
        this.taskSource = taskSource;
        this.continuation = continuation;
    }

    @Override
    public final void run()
    {
        Task task;
        try
        {
            task = (Task)ContinuationListener.getContinuation(taskSource).then(continuation);
        }
        catch(RuntimeExecutionException runtimeexecutionexception)
        {
            if(runtimeexecutionexception.getCause() instanceof Exception)
            {
                ContinuationListener.getCompletionSource(taskSource).setException((Exception)runtimeexecutionexception.getCause());
                return;
            } else
            {
                ContinuationListener.getCompletionSource(taskSource).setException(runtimeexecutionexception);
                return;
            }
        }
        catch(Exception exception)
        {
            ContinuationListener.getCompletionSource(taskSource).setException(exception);
            return;
        }
        if(task == null)
        {
            taskSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        task.addOnSuccessListener(AppExecutors.workerExecutor, taskSource);
        task.addOnFailureListener(AppExecutors.workerExecutor, taskSource);
        task.addOnCanceledListener(AppExecutors.workerExecutor, taskSource);
    }
}
