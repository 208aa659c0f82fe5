/*
 * Runnable that, when run, passes its two stored ints to the owner's listener through onEvent, and
 * does nothing if the owner has no listener at that moment.
 */
package unnamed;

public final class DeferredCallback implements Runnable {
    public final ListenerHost owner;
    public final int first;
    public final int second;

    public DeferredCallback(ListenerHost owner, int first, int second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        if (ListenerHost.getListener(this.owner) != null) {
            ListenerHost.getListener(this.owner).onEvent(this.first, this.second);
        }
    }
}
