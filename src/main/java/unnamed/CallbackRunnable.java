/*
 * Adapts a Task to Runnable, so running it calls the task's execute method; create is a factory
 * shorthand.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {

    public final Task task;

    public CallbackRunnable(Task task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.execute();
    }

    public static Runnable create(Task task) {
        return new CallbackRunnable(task);
    }
}
