/*
 * Applies a fixed set of WebView settings when called and returns Boolean.TRUE. It sets an
 * application cache in the app cache directory when one exists, a database file under the app's
 * database path, DOM storage, gesture zoom without on-screen controls, and no content URL access.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebSettings;

import java.io.File;
import java.util.concurrent.Callable;

public final class WebSettingsConfigurer implements Callable {

    public final Context context;
    public final WebSettings settings;

    public WebSettingsConfigurer(Context context, WebSettings settings)
    {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public final Object call()
    {
        // The application cache is configured only when getCacheDir returns non-null, while the
        // database and other settings below are applied either way.
        if (context.getCacheDir() != null) {
            settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
            settings.setAppCacheMaxSize(0L);
            settings.setAppCacheEnabled(true);
        }

        File file = context.getDatabasePath("com.google.android.gms.ads.db");
        settings.setDatabasePath(file.getAbsolutePath());
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Built-in zoom stays on for gestures, and hiding the display controls removes the
        // on-screen zoom buttons.
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(false);
        return Boolean.TRUE;
    }
}
