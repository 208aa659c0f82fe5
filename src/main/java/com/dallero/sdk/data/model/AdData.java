/*
 * Parses one ad from a JSON object text and exposes its fields. fromJson requires id, token and
 * url and throws JSONException when any of them is missing or of the wrong type. The other fields
 * take org.json's defaults: an empty string for texts, 0 for media_type and false for the flags.
 */
package com.dallero.sdk.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad the server gave for a unit: its id and key, the token /show checks, the media type
 * (0 image or HTML page, 1 video), its page (for a video, the end page, may be empty) and video
 * URL, where a click leads, its title, icon and action text, and whether a video may be skipped
 * and shows the force-link bar.
 */
public class AdData {
    public int id;
    public String adKey;
    public String token;
    public int mediaType;
    public String url;
    public String clickUrl;
    public String unitId;
    public String title;
    public String iconUrl;
    public String actionText;
    public String videoUrl;
    public boolean skippable;
    public boolean forceLink;

    public static AdData fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AdData ad = new AdData();
        ad.id = object.getInt("id");
        // Without a key, the key falls back to the id as text, so an ad with id 42 and no key gets
        // "42".
        ad.adKey = object.optString("key", String.valueOf(ad.id));
        ad.token = object.getString("token");
        ad.mediaType = object.optInt("media_type");
        // url is required like id and token, so an ad without it is rejected instead of parsed.
        ad.url = object.getString("url");
        ad.clickUrl = object.optString("click_url");
        ad.unitId = object.optString("unit");
        ad.title = object.optString("title");
        ad.iconUrl = object.optString("icon");
        ad.actionText = object.optString("action_text");
        ad.videoUrl = object.optString("video_url");
        ad.skippable = object.optBoolean("skippable");
        ad.forceLink = object.optBoolean("force_link");
        return ad;
    }

    public int getId() {
        return id;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getToken() {
        return token;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
