/*
 * Keeps SDK configuration values in a private SharedPreferences file, with a hard-coded default
 * returned whenever a key has not been stored. The store handle lives in a static field that every
 * constructor call reassigns to the same file. All instances therefore share one store, and any
 * method called before the first construction fails with a NullPointerException. Setters use
 * apply(), which updates the in-memory copy at once and writes to disk in the background.
 */
package com.dallero.sdk.data.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigPrefs {
    /**
     * Shared by all instances and replaced on each construction, always with the same named file.
     */
    public static SharedPreferences prefs;

    public ConfigPrefs(Context context) {
        prefs = context.getSharedPreferences("config_stored_prefs", Context.MODE_PRIVATE);
    }

    public int getVideoCloseTimer() {
        return prefs.getInt("KEY_VIDEO_CLOSE_TIMER", 4000);
    }

    public void setVideoCloseTimer(int newTimer) {
        prefs.edit().putInt("KEY_VIDEO_CLOSE_TIMER", newTimer).apply();
    }

    public int getImageCloseTimer() {
        return prefs.getInt("KEY_IMAGE_CLOSE_TIMER", 4000);
    }

    public void setImageCloseTimer(int newTimer) {
        prefs.edit().putInt("KEY_IMAGE_CLOSE_TIMER", newTimer).apply();
    }

    public boolean isExitDialogEnabled() {
        return prefs.getBoolean("KEY_EXIT_DIALOG_ENABLE", true);
    }

    public void setExitDialogEnabled(boolean isEnable) {
        prefs.edit().putBoolean("KEY_EXIT_DIALOG_ENABLE", isEnable).apply();
    }

    public void setDuplicateCheck(boolean enable) {
        prefs.edit().putBoolean("KEY_DUPLICATE_CHECK", enable).apply();
    }

    public int getIntervalProcess() {
        return prefs.getInt("KEY_INTERVAL_PROCESS", 90);
    }

    public void setIntervalProcess(int miliSeconds) {
        prefs.edit().putInt("KEY_INTERVAL_PROCESS", miliSeconds).apply();
    }

    public String getProcessChecker() {
        // When the key is absent, the default is the current time in this pattern. It is computed
        // on each call and never saved, so repeated reads move forward until setProcessChecker
        // stores a value.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String defaultDate = sdf.format(new Date());
        return prefs.getString("KEY_PROCESS_CHECKER", defaultDate);
    }

    public void setProcessChecker(String date) {
        prefs.edit().putString("KEY_PROCESS_CHECKER", date).apply();
    }

    public void setLoadingWebUrl(String url) {
        prefs.edit().putString("KEY_LOADING_WEB_URL", url).apply();
    }

    public String getLoadingWebUrl() {
        return prefs.getString("KEY_LOADING_WEB_URL", "https://panel.sdk-host.example/assets/endpics/start_load.html");
    }

    public String getBaseUrl() {
        return prefs.getString("KEY_SDK_BASE_URL", "https://api2.sdk-host.example/");
    }

    public void setBaseUrl(String url) {
        prefs.edit().putString("KEY_SDK_BASE_URL", url).apply();
    }

    public void setCacheTime(int time) {
        prefs.edit().putInt("KEY_CACHE_TIME", time).apply();
    }

    public int getCacheTime() {
        return prefs.getInt("KEY_CACHE_TIME", 15);
    }

    public void setTrackTime(int time) {
        prefs.edit().putInt("KEY_TRACK_TIME", time).apply();
    }

    public int getTrackTime() {
        return prefs.getInt("KEY_TRACK_TIME", 10);
    }

    public void setRequestTime(String time) {
        prefs.edit().putString("KEY_REQUEST_TIME", time).apply();
    }

    public void setRequestDate(String date) {
        prefs.edit().putString("KEY_REQUEST_DATE", date).apply();
    }

    public int getDownloadCount() {
        // Defaults to 1 when nothing has been stored under this key.
        return prefs.getInt("KEY_DOWNLOAD_COUNT", 1);
    }
}
