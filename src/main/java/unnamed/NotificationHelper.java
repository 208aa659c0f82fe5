/*
 * Starts the default Firebase app only when no Firebase app exists yet, so later calls do nothing.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase (with the options in the app's resources) before the push topics are subscribed.
 */
public class NotificationHelper {

    public static void initialize(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }
}
