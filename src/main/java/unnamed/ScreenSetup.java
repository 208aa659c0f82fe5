/*
 * Logs a screen view under the given screen name through ErrorLogger, using the activity's
 * application; a null activity skips the log.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Done once a page's views are made: records which screen the user is on.
 */
public final class ScreenSetup {

    private ScreenSetup() {
    }

    public static void apply(Activity activity, View view, String screen) {
        if (activity == null) return;
        ErrorLogger.logScreenView(activity.getApplication(), screen);
    }
}
