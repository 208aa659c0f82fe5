/*
 * Attaches the shared GameSessionManager to the activity only for a signed-in account; signed-out
 * users get no game connection from here.
 */
package unnamed;

import android.app.Activity;

/**
 * Work MainActivity leaves until a few seconds after its start: a signed-in player goes online on the game
 * connection (1009/1022, through GameSessionManager.attach, which keeps an open one such as a match's), over
 * which the server's toasts and pings then arrive.
 */
public class StartupTasks {

    public static void run(Activity activity) {
        if (AccountManager.getInstance().isLoggedIn()) {
            GameSessionManager.getInstance().attach(activity);
        }
    }
}
