/*
 * Runnable that, on each run, builds an object from the holder's source through DeferredFactories
 * and calls execute on it.
 */
package unnamed;

public final class DeferredInvoker implements Runnable {
  public final DeferredHolder holder;

  public DeferredInvoker(DeferredHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    DeferredFactories.create(holder.source).execute();
  }
}
