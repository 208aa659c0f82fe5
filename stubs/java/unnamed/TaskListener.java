package unnamed;

/** Stand-in for a task listener of an unidentified task-queue library that is not served here. */
public interface TaskListener {
    void onTaskFailed(QueuedTask task, String taskName, Throwable error);
}
