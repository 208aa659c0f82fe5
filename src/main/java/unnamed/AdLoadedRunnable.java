/*
 * Runnable that, when run, finds the loader for the task's owner through AdLoadManager and fires
 * its listener's onAdLoaded.
 */
package unnamed;

public final class AdLoadedRunnable implements Runnable {
    public final AdLoadTask target;

    public AdLoadedRunnable(AdLoadTask target) {
        this.target = target;
    }

    @Override
    public final void run() {
        AdLoadManager.getLoader(this.target.owner).getAdListener().onAdLoaded();
    }
}
