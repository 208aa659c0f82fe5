/*
 * Reports a task failure to one listener: accept casts the object it receives to TaskListener and
 * passes it the task record's task, its name and the stored error. Any other object type makes the
 * cast throw a ClassCastException.
 */
package unnamed;

public final class ResultConsumer implements ObjectConsumer {

    public final TaskRecord task;
    public final Throwable error;

    @Override
    public final void accept(Object o)
    {
        TaskListener listener = (TaskListener)o;
        QueuedTask queuedTask = (QueuedTask)task.getTask();
        String taskName = task.getTaskName();
        listener.onTaskFailed(queuedTask, taskName, error);
    }

    public ResultConsumer(TaskRecord task, Throwable error)
    {
        this.task = task;
        this.error = error;
    }
}
