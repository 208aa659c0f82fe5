/*
 * Stores ad event counters and a view-percentage string in the private SharedPreferences file
 * "state_store_pref". The preferences are held in a static field shared by every instance. Each
 * static method fetches the preferences from its context first, so it works without construction.
 * Writes use apply and complete in the background. clearPrefs reads the field directly, so it
 * needs the constructor or a static method to have run first.
 */
package com.dallero.sdk.display.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatePrefs {

    /**
     * Static, so the constructor and initPrefs both overwrite this one shared reference.
     */
    public static SharedPreferences prefs;

    public StatePrefs(Context context) {
        prefs = context.getSharedPreferences("state_store_pref", Context.MODE_PRIVATE);
    }

    public static void initPrefs(Context context) {
        prefs = context.getSharedPreferences("state_store_pref", Context.MODE_PRIVATE);
    }

    public static void setAdView(Context context, int value) {
        initPrefs(context);
        // apply updates the in-memory values at once and writes to disk in the background, without
        // returning a result.
        prefs.edit().putInt("AD_VIEW", value).apply();
    }

    public static void setAdView75(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("AD_VIEW_75", value).apply();

    }

    public static void setAdView50(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("AD_VIEW_50", value).apply();
    }

    public static void setAdView25(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("AD_VIEW_25", value).apply();
    }

    public static void setAdClick(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("AD_CLICK", value).apply();
    }

    public static void setAdClosed(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("AD_CLOSED", value).apply();
    }

    public static void setAdMuted(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("AD_MUTED", value).apply();
    }

    public static void setAdViewPercent(Context context, String value) {
        initPrefs(context);
        prefs.edit().putString("AD_VIEW_PERCENT", value).apply();
    }

    public static String getAdViewPercent(Context context) {
        initPrefs(context);
        // Returns "0" when no percentage has been stored yet.
        return prefs.getString("AD_VIEW_PERCENT", "0");
    }

    public void clearPrefs() {
        // Removes every key in the file, both the counters and the percentage.
        prefs.edit().clear().apply();
    }


}
