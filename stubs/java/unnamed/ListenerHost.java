package unnamed;

/** Stand-in for the listener owner of an unidentified library that is not served here. */
public interface ListenerHost {
    Listener getListener();

    static Listener getListener(ListenerHost host) {
        return host.getListener();
    }

    interface Listener {
        void onEvent(int first, int second);
    }
}
