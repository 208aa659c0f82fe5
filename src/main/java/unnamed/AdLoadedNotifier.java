/*
 * Wraps a listener in a Runnable so that each run calls the listener's onAdLoaded callback; create
 * is a static shorthand for the constructor.
 */
package unnamed;

public final class AdLoadedNotifier implements Runnable {
  public final AdLoadedListener listener;

  public AdLoadedNotifier(AdLoadedListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.onAdLoaded();
  }

  public static Runnable create(AdLoadedListener listener) {
    return new AdLoadedNotifier(listener);
  }
}
