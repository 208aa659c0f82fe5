/*
 * Registers one default-network callback with the system and forwards network gain and loss to the
 * listener held in a static field. The listener can be swapped or cleared at any time. Each
 * callback copies it into a local first, so a change between the null check and the call cannot
 * null it. AccountManager's context must be set before start runs.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Watches the device's network and tells the listener when it comes and goes. The listener's methods are the
 * game connection's own onConnected/onDisconnected, so one host answers both.
 */
public class ConnectivityMonitor {

    public interface Listener {
        void onConnected();

        void onDisconnected();
    }

    public static Listener listener;
    public static ConnectivityManager.NetworkCallback callback;

    public static void setListener(Listener listener) {
        ConnectivityMonitor.listener = listener;
    }

    /** Registers once; later calls keep the first registration. */
    public static synchronized void start() {
        if (callback != null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) AccountManager.getInstance().context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // One read of the static field, so the checked listener is the one that gets
                // called.
                Listener current = listener;
                if (current != null) {
                    current.onConnected();
                }
            }

            @Override
            public void onLost(Network network) {
                Listener current = listener;
                if (current != null) {
                    current.onDisconnected();
                }
            }
        };
        // Without a handler argument the system runs these callbacks on its own thread, not the
        // main one, so listeners need to switch threads for UI work.
        manager.registerDefaultNetworkCallback(callback);
    }
}
