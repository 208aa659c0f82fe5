package com.dallero.sdk.request;

import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.ads.creative.CreativeHandler;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.StartPicDownloader;
import com.dallero.sdk.ads.AdUnitHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class InitializeParser {

    /**
     * Applies the init response to the manager. Plain settings come first, then the start picture,
     * cached ads and units. Each of those three has its own try, so a missing key skips only that
     * step. A body that is not a JSON object skips everything.
     */
    public static void parse(final AdManager manager, String body) {
        try {
            JSONObject json = new JSONObject(body);
            // The opt getters return "", 0 or false for a missing key, so an absent field
            // overwrites the stored value with that default.
            manager.getSmsHelper().setToken(json.optString("token"));
            manager.getDeviceInfo().setCacheTime(json.optInt("cache"));
            manager.getDeviceInfo().setTrackTime(json.optInt("track"));
            manager.getDeviceInfo().setImageCloseTimer(json.optInt("image_close_timer"));
            manager.getDeviceInfo().setVideoCloseTimer(json.optInt("video_close_timer"));
            manager.getDeviceInfo().setBaseUrl(json.optString("sdk_base_url"));
            manager.getDeviceInfo().setRequestTime(json.optString("responseTime"));
            manager.getDeviceInfo().setRequestDate(json.optString("responseDate"));
            manager.getDeviceInfo().setDuplicateCheck(json.optBoolean("duplication_check"));
            manager.getDeviceInfo().setIntervalProcess(json.optInt("interval_process"));
            manager.getDeviceInfo().setExitDialogEnabled(json.optBoolean("display_exit_dialog"));

            try {
                String startPicUrl = json.getString("start_pic_url");
                manager.getDeviceInfo().setLoadingWebUrl(startPicUrl);
                StartPicDownloader.downloadIfMissing(manager.getContext(), startPicUrl, manager.getAdConfig());
            } catch (final JSONException e) {
                Logger.error("<<<------ Exception on Ad : Error 11159 ------>>>", 5);
                manager.getAdConfig().reportError(e, "InitializeParser", "parse");
            }

            try {
                // Holds the JSON array text that CreativeHandler parses. Its download limit comes
                // from the device info, which is passed as the prefs.
                String adsString = json.getString("cache_ad");
                CreativeHandler adDownloader = new CreativeHandler(manager.getContext(), adsString);
                adDownloader.parse(manager.getDeviceInfo(), manager.getAdConfig());
            } catch (final JSONException e) {
                Logger.error("<<<------ Exception on Ad : Error 11161 ------>>>", 5);
                manager.getAdConfig().reportError(e, "InitializeParser", "parse");       }

            try {
                String groupsString = json.getString("units");
                new AdUnitHandler(manager.getApiClient(), manager.getDeviceInfo(), manager.getAdConfig(), groupsString).updateUnits();
            } catch (final JSONException e) {
                Logger.error("<<<------ Exception on Ad : Error 11162 ------>>>", 5);
                manager.getAdConfig().reportError(e, "InitializeParser", "parse");
            }
        } catch (final JSONException e) {
            Logger.error("<<<------ Exception on Ad : Error 11160 ------>>>", 5);
            manager.getAdConfig().reportError(e, "InitializeParser", "parse");
            e.printStackTrace();
        }
    }
}
