package unnamed;

/** Stand-in for a task of an unidentified library that CallbackRunnable and DeferredInvoker run; that library is not served here. */
public interface Task {
    void execute();
}
