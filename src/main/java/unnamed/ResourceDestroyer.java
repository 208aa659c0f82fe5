/*
 * Runnable that calls destroy() on the ViewHost it holds; create() builds one for deferred
 * execution.
 */
package unnamed;

public final class ResourceDestroyer implements Runnable {
  public final ViewHost viewHost;

  public ResourceDestroyer(ViewHost viewHost) {
    this.viewHost = viewHost;
  }

  public static Runnable create(ViewHost viewHost) {
    return new ResourceDestroyer(viewHost);
  }

  @Override
  public final void run() {
    this.viewHost.destroy();
  }
}
