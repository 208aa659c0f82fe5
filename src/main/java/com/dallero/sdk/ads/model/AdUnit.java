/*
 * Holds one ad unit. fromJson fills the server-given fields from a JSON string and returns this
 * object, or reports the failure and returns null. It never touches count and dateTime, which are
 * set through setCount and setDateTime.
 */
package com.dallero.sdk.ads.model;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.ads.AdType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad unit of the app as the initialize reply lists it: its server id, unit code, name, type
 * (INTERSTITIAL or REWARD), how often an interstitial may show (every interval-th request, or
 * after interval seconds when time based), and the request count and time kept on the device.
 */
public class AdUnit implements DbModel {
    public int id;
    public String unitId;
    public String name;
    public AdType type;
    public int count;
    public boolean timeBased;
    public String interval;
    public String dateTime;

    /** Fills this unit from the reply's JSON; null when it cannot be read. */
    public AdUnit fromJson(ErrorReporter errorReporter, String json) {
        try {
            JSONObject object = new JSONObject(json);
            // id, unit_id and type are required, since getInt and getString throw when a key is
            // absent. name and is_for_time fall back to an empty string and false.
            id = object.getInt("id");
            unitId = object.getString("unit_id");
            name = object.optString("name");
            // valueOf throws IllegalArgumentException for a name that is not an AdType constant,
            // and the catch turns that into null. Fields assigned before the failure stay set on
            // this object.
            type = AdType.valueOf(object.getString("type"));
            timeBased = object.optBoolean("is_for_time");
            // interval stays a string, and the default "1" applies only when the key is absent.
            interval = object.optString("interval", "1");
            return this;
        } catch (JSONException | IllegalArgumentException e) {
            errorReporter.reportError(e, "AdUnit", "fromJson");
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getName() {
        return name;
    }

    public AdType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTimeBased() {
        return timeBased;
    }

    public String getInterval() {
        return interval;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
