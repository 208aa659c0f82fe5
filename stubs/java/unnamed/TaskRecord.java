package unnamed;

/** Stand-in for a task record of an unidentified task-queue library that is not served here. */
public interface TaskRecord {
    Object getTask();

    String getTaskName();
}
