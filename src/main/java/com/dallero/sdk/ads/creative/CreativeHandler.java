/*
 * Turns a JSON array of ads into CreativeItem objects and passes each to one shared
 * CreativeDownloader, which starts its downloads. Each element needs an int "id", a string "link"
 * and a "media_file" array of strings. A JSONException stops the loop, so ads already handed over
 * keep downloading and later ones are skipped.
 */
package com.dallero.sdk.ads.creative;

import android.content.Context;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.ErrorLogger;
import com.dallero.sdk.data.prefs.ConfigPrefs;
import com.dallero.sdk.data.model.CreativeItem;
import com.dallero.sdk.network.NetworkUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handle server response
 */

public class CreativeHandler {
    public Context context;
    public String json;

    public CreativeHandler(Context pContext, String json) {
        context = pContext;
        this.json = json;
    }

    public void parse(ConfigPrefs prefs, ErrorReporter config) {
        int networkType = NetworkUtils.detectNetworkType(context);
        try {
            // One downloader serves all ads, so its download limit counts across the whole array.
            CreativeDownloader adDownloader = new CreativeDownloader(context, config,networkType);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject adJson = jsonArray.getJSONObject(i);
                CreativeItem item = new CreativeItem();
                item.setId(adJson.getInt("id"));
                item.setLink(adJson.getString("link"));
                JSONArray mediaFiles = adJson.getJSONArray("media_file");
                // Copied in array order, which sets the order media are fetched and which file
                // counts as last.
                Vector<String> files = new Vector<>();
                for (int j = 0; j < mediaFiles.length(); j++) {
                    String file = (String) mediaFiles.get(j);
                    files.add(file);
                }
                item.setMediaFiles(files);
                adDownloader.downloadAd(item, prefs);
            }
        } catch (JSONException e) {
            ErrorLogger.log(context, e, "CreativeHandler", "parse");
        }
    }
}
