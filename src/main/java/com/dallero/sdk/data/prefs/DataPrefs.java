/*
 * Keeps device session state in one private SharedPreferences store: a numeric device id, two
 * token strings, a test-mode flag, latitude and longitude strings, and flags for reset and
 * initialization. Each getter returns a fixed default until its setter stores a value, and each
 * getter and its setter read the same key field. The initializing and initialize-done flags are
 * separate keys, so setting one never changes the other.
 */
package com.dallero.sdk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "data_stored_prefs" store. Every setter uses apply, so the disk write is asynchronous,
 * but a read right after a set already sees the new value.
 */
public class DataPrefs {
    @SuppressWarnings("FieldCanBeLocal")
    public final String prefsName = "data_stored_prefs";
    @SuppressWarnings("FieldCanBeLocal")
    public final String deviceIdKey = "key_device_id";
    @SuppressWarnings("FieldCanBeLocal")
    public final String tokenKey = "KEY_TOKEN";
    @SuppressWarnings("FieldCanBeLocal")
    public final String testModeKey = "KEY_TEST_MODE";
    @SuppressWarnings("FieldCanBeLocal")
    public final String jwtTokenKey = "KEY_JWT_TOKEN";
    @SuppressWarnings("FieldCanBeLocal")
    public final String needResetKey = "KEY_NEED_RESET_DEVICE";
    /**
     * The stored key is exactly this string, so changing it would leave values saved under the old
     * key unreadable.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final String initializeDoneKey = "KEY_INITIALIZE_DOE";
    @SuppressWarnings("FieldCanBeLocal")
    public final String initializingKey = "KEY_INITIALIZING";
    @SuppressWarnings("FieldCanBeLocal")
    public final String latKey = "KEY_LAT";
    @SuppressWarnings("FieldCanBeLocal")
    public final String lonKey = "KEY_LON";
    public final int maxRetries = 5;
    public final String defaultToken = "";
    /**
     * Unlike the other prefs classes, this reference is per instance, so constructing another
     * DataPrefs does not replace it.
     */
    public SharedPreferences prefs;

    public DataPrefs(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean isNeedResetDevice() {
        // Defaults to true, so a fresh install reports that a reset is needed until false is
        // stored.
        return prefs.getBoolean(needResetKey, true);
    }

    public void setNeedResetDevice(boolean resetDevice) {
        prefs.edit().putBoolean(needResetKey, resetDevice).apply();
    }

    public boolean isInitializeDone() {
        return prefs.getBoolean(initializeDoneKey, false);
    }

    /**
     * Defaults to false, so before any setInitializing call this and isInitializeDone both report
     * false.
     */
    public boolean isInitializing() {
        return prefs.getBoolean(initializingKey, false);
    }

    public String getLat() {
        // Coordinates are kept as strings. "-1" means none has been stored.
        return prefs.getString(latKey, "-1");
    }

    /**
     * Shares the "-1" default with getLat, so latitude and longitude each report none until
     * stored.
     */
    public String getLon() {
        return prefs.getString(lonKey, "-1");
    }

    public void setInitializeDone(boolean initializeDone) {
        prefs.edit().putBoolean(initializeDoneKey, initializeDone).apply();
    }

    public String getToken() {
        return prefs.getString(tokenKey, defaultToken);
    }

    public void setToken(String token) {
        prefs.edit().putString(tokenKey, token).apply();
    }

    public boolean isTestMode() {
        return prefs.getBoolean(testModeKey, false);
    }

    public String getJwtToken() {
        return prefs.getString(jwtTokenKey, "");
    }

    public void setInitializing(boolean initializing) {
        prefs.edit().putBoolean(initializingKey, initializing).apply();
    }

    public void setTestMode(boolean testMode) {
        prefs.edit().putBoolean(testModeKey, testMode).apply();
    }

    public void setJwtToken(String token) {
        prefs.edit().putString(jwtTokenKey, token).apply();
    }

    /**
     * -1 means no id has been stored yet.
     */
    public int getDeviceId() {
        return prefs.getInt(deviceIdKey, -1);
    }

    /**
     * Storing -1 makes getDeviceId look as if no id was ever stored.
     */
    public void setDeviceId(int deviceId) {
        prefs.edit().putInt(deviceIdKey, deviceId).apply();
    }
}
