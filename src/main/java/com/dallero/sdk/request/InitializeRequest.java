/*
 * Sends the initialize POST and hands a 200 response to InitializeParser. send reads the network
 * operator name, builds the body with createParams and registers a listener. A 200 marks the
 * manager initialized and parses the body; any other status marks it not initialized and logs the
 * code and body. A null response or onError only logs, leaving the init state untouched.
 */
package com.dallero.sdk.request;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.prefs.DataPrefs;
import com.dallero.sdk.network.ApiRequest;
import com.dallero.sdk.network.HttpMethod;
import com.dallero.sdk.network.HttpResponse;
import com.dallero.sdk.network.RequestExecutor;
import com.dallero.sdk.network.ResponseListener;

import org.json.JSONObject;

public class InitializeRequest {

    public static void send(final AdManager manager) {

        final ApiRequest request = new ApiRequest(1, HttpMethod.POST, manager.getConfigPrefs());

        // Stays empty when no telephony service is returned, so "operator" is then sent as an
        // empty string.
        String operatorName = "";
        TelephonyManager telephonyManager = ((TelephonyManager) manager.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
        }

        RequestExecutor executor = new RequestExecutor(request, manager.getErrorReporter(), manager.getConnectivity());

        // The body is built before execute, from the token and device id currently in DataPrefs.
        executor.setParameters(createParams(manager.getDataPrefs(), manager.getErrorReporter(), manager.getPackageName(), operatorName));

        executor.execute(new ResponseListener() {

            @Override
            public void onResponse(HttpResponse response) {

                if (response == null) {
                    Logger.error("error on initialize", Log.WARN);
                    return;
                }
                if (response.getStatusCode() == 200) {
                    // Marked initialized before parsing, so the state is true even when the body
                    // then fails to parse.
                    manager.getInitState().setInitialized(Boolean.TRUE);
                    InitializeParser.parse(manager, response.getBody());
                } else {
                    manager.getInitState().setInitialized(Boolean.FALSE);
                    Logger.log("Initialize Error with Code[" + response.getStatusCode() + "], message:[" + response.getBody() + "]");
                    Logger.error("error on initialize", Log.WARN);
                }
            }

            @Override
            public void onError() {
                Logger.error("error on initialize", Log.WARN);
            }
        });
    }

    /**
     * Puts "cache_ad" 1, and "mode" 1 in test mode or 0 otherwise; on any exception the reporter
     * is called and the partly filled object is returned.
     */
    public static JSONObject createParams(DataPrefs prefs, ErrorReporter callback,
                                          String packageName, String operator) {
        String myToken = prefs.getToken();
        int deviceId = prefs.getDeviceId();
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("token", myToken);
            params.put("package", packageName);
            params.put("device_id", deviceId);
            // Same value as the "sdkVersion" sent by ParamsBuilder.buildErrorLogParams.
            params.put("sdkv", "3.0.13");
            params.put("sdkt", 1);
            params.put("operator", operator);
            params.put("cache_ad", 1);
            params.put("mode", prefs.isTestMode() ? 1 : 0);
            params.put("lat", prefs.getLat());
            params.put("lon", prefs.getLon());
        } catch (Exception e) {
            callback.reportError(e, "SdkInitialize", "createDataParams");
        }
        return params;
    }
}
