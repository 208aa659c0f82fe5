/*
 * Reads and writes the language under the "Language" key of the app's preferences, falling back to
 * "EN", and sets the status and navigation bar colours of an activity's window. getMarketPackage
 * checks only whether com.android.vending is installed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.util.Locale;

/**
 * The app's language setting and the system bar colours of an activity.
 */
public class DeviceUtils {
    public final Activity activity;

    public DeviceUtils(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static String getSavedLanguage(Context context) {
        return PrefsProvider.getPrefs(context).getString("Language", null);
    }

    public static String getDefaultLanguage() {
        return "EN";
    }

    public static void saveLanguage(Context context, String language) {
        // apply writes in the background, but later reads in the same process already see the new
        // value.
        PrefsProvider.getPrefs(context).edit().putString("Language", language).apply();
    }

    /** The language the app shows, upper case ("EN", "FA"). */
    public static String getLanguageCode(Context context) {
        String language = getSavedLanguage(context);
        // A saved "fa" comes back as "FA"; Locale.ROOT keeps the upper-casing independent of the
        // device language.
        return (language != null ? language : getDefaultLanguage()).toUpperCase(Locale.ROOT);
    }

    /** The app's font for game letters; the app ships no font file, so the system's bold face. */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /** The package of the store app this build sells through, or "" when it is not installed. */
    public static String getMarketPackage(Activity activity) {
        String market = "com.android.vending";
        try {
            // Any lookup failure, including a package that is not installed, yields the empty
            // string rather than an exception.
            activity.getPackageManager().getPackageInfo(market, 0);
            return market;
        } catch (Exception e) {
            return "";
        }
    }
}
