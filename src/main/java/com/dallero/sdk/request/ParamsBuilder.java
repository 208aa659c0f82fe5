/*
 * Each builder copies its arguments into a new JSONObject under a fixed set of keys and keeps no
 * state between calls. The static TAG is the only shared value, used in every report. Most
 * builders have separate JSONException and Exception catches that log different codes, while the
 * error-log and token-verify builders use one catch. buildErrorLogParams also writes the finished
 * object to the verbose log.
 */
package com.dallero.sdk.request;

import android.util.Log;

import com.dallero.sdk.ads.device.DeviceDetails;
import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.prefs.DataPrefs;
import com.dallero.sdk.data.local.stats.model.StatItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies for the device, stat, install, remove-stat, error-log and token-verify
 * requests. Each builder reports exceptions through the ErrorReporter and returns the object as filled
 * so far. It returns null only when the JSONObject could not be created.
 */
public class ParamsBuilder {

    /**
     * Used as the tag in every report from this class, while the method name passed alongside
     * differs per builder.
     */
    public static String TAG = "SystemParams";

    /**
     * Device fields come straight from DeviceDetails; gsf_id is the only one altered before being
     * put.
     */
    public static JSONObject buildDeviceParams(ErrorReporter callback, DeviceDetails deviceInfo) {
        JSONObject device = null;
        // A non-empty id is cut to at most its first 16 characters. A null id is put as null,
        // which removes the gsf_id key.
        String gsf_id = deviceInfo.getGsfId();
        if (gsf_id != null && !gsf_id.isEmpty())
            gsf_id = gsf_id.substring(0, Math.min(16, gsf_id.length()));
        try {
            device = new JSONObject();
            // In org.json, putting a null value removes the key, so any getter here that returns
            // null leaves its key out of the object.
            device.put("brand", deviceInfo.getBrand());
            device.put("model", deviceInfo.getModel());
            device.put("serial", deviceInfo.getSerial());
            device.put("android_version", deviceInfo.getAndroidVersion());
            device.put("sdk", deviceInfo.getSdkVersion());
            // Sent as the constant 0 instead of being read from deviceInfo.
            device.put("os", 0);
            device.put("gsf_id", gsf_id);
            device.put("google_ad_id", deviceInfo.getGoogleAdId());
            device.put("screen_width", deviceInfo.getScreenWidth());
            device.put("screen_height", deviceInfo.getScreenHeight());
            device.put("screen_size", deviceInfo.getScreenSize());
            device.put("android_id", deviceInfo.getAndroidId());
            device.put("operator_name",deviceInfo.getOperatorName());
        } catch (JSONException e) {
            // Both catches log and report the same way and differ only in the logged code.
            Logger.error("<<<------ Exception on Ad : Error 11122 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createDeviceParams");

        } catch (Exception e) {
            Logger.error("<<<------ Exception on Ad : Error 15108 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createDeviceParams");

        }
        return device;
    }

    /**
     * item must not be null, since its toString runs before the try and an exception there is not
     * reported.
     */
    public static JSONObject buildStatParams(StatItem item, ErrorReporter callback) {
        Logger.log("stats->" + item.toString());
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("token", item.getToken());
            params.put("action", item.getAction());
            params.put("state", item.getState());
            params.put("mute", item.getMute());
            params.put("close", item.getClose());
            params.put("quality", item.getQuality());
            params.put("force_link", item.getForceLink());
            params.put("event_list", item.getEventList());
            params.put("skip", item.getSkip());
            params.put("retarget", item.getRetarget());
            params.put("view_percent", item.getViewPercent());
            params.put("position_view", item.getPositionView());
        } catch (JSONException e) {
            Logger.error("<<<------ Exception on Ad : Error 11120 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createStatParams");
        } catch (Exception e) {
            Logger.error("<<<------ Exception on Ad : Error 15106 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createStatParams");

        }
        return params;
    }

    public static JSONObject buildInstallParams(String token, int type, ErrorReporter callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("token", token);
            // The type argument is sent under the "action" key.
            params.put("action", type);
        } catch (JSONException e) {
            Logger.error("<<<------ Exception on Ad : Error 11119 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createInstallParams");
        } catch (Exception e) {
            Logger.error("<<<------ Exception on Ad : Error 11105 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createInstallParams");
        }
        return params;
    }

    public static JSONObject buildRemoveStatParams(String token, ErrorReporter callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("token", token);
        } catch (JSONException e) {
            Logger.error("<<<------ Exception on Ad : Error 11118 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createRemoveStatParams");
        } catch (Exception e) {
            Logger.error("<<<------ Exception on Ad : Error 11119 ------>>>", Log.WARN);
            callback.reportError(e, TAG, "createRemoveStatParams");

        }
        return params;
    }

    /**
     * Device id and token are read from prefs before the try and sent under camelCase keys
     * ("deviceId", "packageName"), unlike the snake_case keys of InitializeRequest.createParams.
     */
    public static JSONObject buildErrorLogParams(DataPrefs prefs, ErrorReporter callback, String packageName, String errors) {
        int deviceId = prefs.getDeviceId();
        String myToken = prefs.getToken();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("token", myToken);
            params.put("packageName", packageName);
            params.put("deviceId", deviceId);
            params.put("sdkVersion", "3.0.13");
            params.put("errors", errors);
        } catch (Exception e) {
            callback.reportError(e, TAG, "createErrorLogParams");
        }
        try {
            assert params != null;
            // toString(4) indents each nesting level by four spaces; the whole body, errors
            // included, is logged at verbose level under the tag "errors".
            Log.v("errors", params.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Sends only the given token, with a single catch and no logged code.
     */
    public static JSONObject buildTokenVerifyParams(ErrorReporter callback, String token) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("token", token);
        } catch (Exception e) {
            callback.reportError(e, TAG, "createTokenVerifyParams");
        }
        return params;
    }
}
