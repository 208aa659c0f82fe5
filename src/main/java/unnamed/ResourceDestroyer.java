package unnamed;

public final class ResourceDestroyer implements Runnable {
  public final ViewHost task;

  public ResourceDestroyer(ViewHost task) {
    this.task = task;
  }

  public static Runnable create(ViewHost task) {
    return new ResourceDestroyer(task);
  }

  @Override
  public final void run() {
    this.task.destroy();
  }
}
