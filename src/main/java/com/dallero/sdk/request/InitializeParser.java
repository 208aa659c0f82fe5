/*
 * Applies the initialize response body to the manager's stored settings, then starts the start
 * picture download, the cached ad downloads and the ad unit update. Plain settings use opt
 * getters, so a missing key stores a default (empty string, 0 or false) instead of failing. Each
 * of the three later steps sits in its own try, so a missing or malformed "start_pic_url",
 * "cache_ad" or "units" skips only that step, which is logged and reported. Only a body that is
 * not a JSON object reaches the outer catch and skips everything.
 */
package com.dallero.sdk.request;

import android.util.Log;

import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.ads.creative.CreativeHandler;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.StartPicDownloader;
import com.dallero.sdk.ads.AdUnitHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class InitializeParser {

    public static void parse(final AdManager manager, String body) {
        try {
            JSONObject json = new JSONObject(body);
            manager.getDataPrefs().setToken(json.optString("token"));
            manager.getConfigPrefs().setCacheTime(json.optInt("cache"));
            manager.getConfigPrefs().setTrackTime(json.optInt("track"));
            manager.getConfigPrefs().setImageCloseTimer(json.optInt("image_close_timer"));
            manager.getConfigPrefs().setVideoCloseTimer(json.optInt("video_close_timer"));
            manager.getConfigPrefs().setBaseUrl(json.optString("sdk_base_url"));
            manager.getConfigPrefs().setRequestTime(json.optString("responseTime"));
            manager.getConfigPrefs().setRequestDate(json.optString("responseDate"));
            manager.getConfigPrefs().setDuplicateCheck(json.optBoolean("duplication_check"));
            manager.getConfigPrefs().setIntervalProcess(json.optInt("interval_process"));
            manager.getConfigPrefs().setExitDialogEnabled(json.optBoolean("display_exit_dialog"));

            // The URL is stored before the download check, so it is kept even when the file
            // already exists.
            try {
                String startPicUrl = json.getString("start_pic_url");
                manager.getConfigPrefs().setLoadingWebUrl(startPicUrl);
                StartPicDownloader.downloadIfMissing(manager.getContext(), startPicUrl, manager.getErrorReporter());
            } catch (final JSONException e) {
                Logger.error("<<<------ Exception on Ad : Error 11159 ------>>>", Log.WARN);
                manager.getErrorReporter().reportError(e, "InitializeParser", "parse");
            }

            try {
                // Holds the JSON array text that CreativeHandler parses. Its download limit comes
                // from the config prefs, which are passed along.
                String adsString = json.getString("cache_ad");
                CreativeHandler adDownloader = new CreativeHandler(manager.getContext(), adsString);
                // Parsing and task start happen right away on the calling thread; only the
                // downloads themselves run in the background.
                adDownloader.parse(manager.getConfigPrefs(), manager.getErrorReporter());
            } catch (final JSONException e) {
                Logger.error("<<<------ Exception on Ad : Error 11161 ------>>>", Log.WARN);
                manager.getErrorReporter().reportError(e, "InitializeParser", "parse");       }

            try {
                String groupsString = json.getString("units");
                // updateUnits runs immediately on the units text, with the database helper, config
                // and reporter passed along.
                new AdUnitHandler(manager.getDbHelper(), manager.getConfigPrefs(), manager.getErrorReporter(), groupsString).updateUnits();
            } catch (final JSONException e) {
                Logger.error("<<<------ Exception on Ad : Error 11162 ------>>>", Log.WARN);
                manager.getErrorReporter().reportError(e, "InitializeParser", "parse");
            }
        } catch (final JSONException e) {
            Logger.error("<<<------ Exception on Ad : Error 11160 ------>>>", Log.WARN);
            manager.getErrorReporter().reportError(e, "InitializeParser", "parse");
            e.printStackTrace();
        }
    }
}
