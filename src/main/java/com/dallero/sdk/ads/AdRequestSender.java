/*
 * Sends one ad request for a controller and turns the outcome into listener callbacks. send()
 * builds the JSON body with buildParams: the SDK token, unit and orientation for a load, or the
 * cached ad's token for a validity check. It runs the body through RequestExecutor, and
 * handleResponse routes the HTTP result to ResponseHandler by mode. Failures before sending,
 * network errors and null responses go directly to AdManager, through onLoadError in mode 1 and
 * onAdResult otherwise.
 */
package com.dallero.sdk.ads;

import android.util.Log;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.ads.model.CachedAd;
import com.dallero.sdk.network.ApiRequest;
import com.dallero.sdk.network.HttpMethod;
import com.dallero.sdk.network.HttpResponse;
import com.dallero.sdk.network.RequestExecutor;
import com.dallero.sdk.network.ResponseListener;
import com.dallero.sdk.core.ErrorReporter;
import com.dallero.sdk.core.SdkLog;
import com.dallero.sdk.display.util.ScreenUtil;
import com.dallero.sdk.core.AdManager;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResponseHandler;

/**
 * This handles sending the request to the server and responding to the result. It will prepare
 * proper request parameters, fires the request, and calls {@link ResponseHandler} to prepare
 * response notification on if ad was received successfully or not.
 */
public class AdRequestSender {
    public static String TAG = "AdRequest";

    public AdManager adManager;
    public String unitId;
    /**
     * Read once from the context in the constructor, so it holds the orientation current when the
     * sender is created.
     */
    public int orientation;
    public ResponseHandler responseHandler;
    public CachedAd cachedAd;

    public AdRequestSender(AdManager adManager, String unitId) {
        this.adManager = adManager;
        this.unitId = unitId;
        orientation = ScreenUtil.getOrientation(adManager.getContext());
        responseHandler = new ResponseHandler();
    }

    private void handleResponse(HttpResponse response, final int mode) {
        // A null response is reported as internalError without stopping the cache loader.
        if (response == null) {
            if (mode == 1) {
                adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.internalError);
            } else {
                adManager.onAdResult(ADResultListener.ADResult.internalError);
            }
            SdkLog.log("<<<------ Exception on Ad : Error 231 ------>>>", Log.WARN);
            return;
        }
        // Only HTTP 200 counts as success; any other status goes to the matching error handler of
        // ResponseHandler.
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            if (mode == 1) {
                // For a load, the cache loader is stopped before the body is handed to
                // handleLoadSuccess. A successful validity check calls handleValidAd without
                // stopping it here.
                adManager.getCacheLoader().stop("Load");
                responseHandler.handleLoadSuccess(response.getBody(), unitId, adManager);
            } else {
                responseHandler.handleValidAd(adManager, unitId);
            }
        } else {
            if (mode == 1) {
                adManager.getCacheLoader().stop("Load");
                responseHandler.handleLoadError(response, unitId, adManager);
            } else {
                // The label passed to stop, Load or Show, follows the mode.
                adManager.getCacheLoader().stop("Show");
                responseHandler.handleShowError(response, unitId, adManager);
            }
        }
    }

    /**
     * @param cache  the cached ad to be verified when {@code mode} is 3
     * @param unitId the ad unit id
     * @param mode   is what the request is being sent for: 1 loads an ad, 3 checks the validity
     *               of {@code cache}
     */
    public void send(CachedAd cache, final String unitId, final int mode) {
        this.cachedAd = cache;
        // Request type 3 loads an ad, 4 checks a cached ad.
        ApiRequest apiRequest = new ApiRequest(
                mode == 1 ? 3 : 4,
                HttpMethod.POST,
                adManager.getConfigPrefs());
        RequestExecutor executor = new RequestExecutor(apiRequest,
                adManager.getErrorReporter(),
                adManager.getConnectivity());
        JSONObject params = buildParams(cache, mode);
        // A null means buildParams has already reported the failure or, in mode 2, the result. The request
        // is then not executed.
        if (params == null)
            return;
        executor.setParameters(params);
        executor.execute(new ResponseListener() {
            @Override
            public void onResponse(HttpResponse response) {
                // handleResponse reads the unitId field set by the constructor, while onError uses
                // the unitId argument. The controller passes the same id to both.
                handleResponse(response, mode);
            }

            @Override
            public void onError() {
                // A failed execution is reported as noInternetAccess in either mode.
                if (mode == 1) {
                    adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.noInternetAccess);
                } else {
                    adManager.onAdResult(ADResultListener.ADResult.noInternetAccess);
                }
            }
        });
    }

    // Mode 2 (the cached ad had expired and was dropped) sends nothing and answers noAdReady.
    private JSONObject buildParams(CachedAd cache, int mode) {
        JSONObject params = null;
        // Only modes 1, 2 and 3 are handled. For any other mode params stays null, so send returns
        // without any callback.
        if (mode == 1) {
            params = createAdParams(adManager.getErrorReporter(), orientation, unitId);
            if (params == null) {
                adManager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.internalError);
                return null;
            }
        }
        if (mode == 2) {
            adManager.getCacheLoader().stop("Show");
            adManager.onAdResult(ADResultListener.ADResult.noAdReady);
            return null;
        }
        if (mode == 3) {
            // cache must be non-null here; showAd sets it whenever it picks mode 3.
            params = addValidityCheckParam(adManager.getErrorReporter(), cache.getToken());
            if (params == null) {
                adManager.onAdResult(ADResultListener.ADResult.internalError);
                return null;
            }
        }
        return params;
    }

    private JSONObject createAdParams(ErrorReporter errorReporter, int orientation, String unitId) {
        // The token sent with a load comes from data prefs, not from a cached ad.
        String token = adManager.getDataPrefs().getToken();
        JSONObject adParamsJSON = null;
        try {
            adParamsJSON = new JSONObject();
            adParamsJSON.put("token", token);
            adParamsJSON.put("unit", unitId);
            adParamsJSON.put("orient", orientation);
        } catch (JSONException e) {
            SdkLog.log("<<<------ Exception on Ad : Error 11114 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "createAdParams");
            return null;
        } catch (Exception e) {
            // Any other exception while building is reported and turned into null the same way, so
            // buildParams answers internalError.
            SdkLog.log("<<<------ Exception on Ad : Error 15101 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "createAdParams");
            return null;
        }
        return adParamsJSON;
    }

    private JSONObject addValidityCheckParam(ErrorReporter errorReporter, String token) {
        JSONObject adParamsJSON = new JSONObject();
        try {
            // The validity check body carries only the cached ad's token; the unit id is not
            // included.
            adParamsJSON.put("token", token);
        } catch (JSONException e) {
            SdkLog.log("<<<------ Exception on Ad : Error 11113 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "addValidityCheckParam");
            // A null here makes buildParams answer internalError through onAdResult.
            return null;
        }
        return adParamsJSON;
    }
}
