// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): its settings store (SharedPreferences "tapsell_settings"): the
// SDK key, debug flag, the config the vendor API gave and the settings it sent.
package ir.tapsell.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.tapsell.sdk.models.responses.ConfigResponse;

public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("tapsell_settings", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /** True once a config has been saved. */
    public boolean isLoaded() {
        return prefs.contains("config");
    }

    public void setToken(String token) {
        editor.putString("token", token).apply();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setDebugMode(boolean debugMode) {
        editor.putBoolean("debug", debugMode).apply();
    }

    public void setAutoUpdate(boolean autoUpdate) {
        editor.putBoolean("auto_update", autoUpdate).apply();
    }

    /** Staged until commit(). */
    public void saveConfig(ConfigResponse config) {
        editor.putString("config", new Gson().toJson(config));
    }

    public void commit() {
        editor.commit();
    }

    public ConfigResponse getConfig() {
        String json = prefs == null ? null : prefs.getString("config", null);
        return json == null ? null : new Gson().fromJson(json, ConfigResponse.class);
    }

    public void saveSettings(String settings) {
        editor.putString("settings", settings).apply();
    }

    public String getSettings() {
        return prefs.getString("settings", null);
    }

    public void putSetting(String setting) {
        saveSettings(setting);
    }
}
