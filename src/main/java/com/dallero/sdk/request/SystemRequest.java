/*
 * Sends one SDK request for an AdManager and applies the server's answer to it. send wraps the
 * ApiRequest in a RequestExecutor that uses the manager's error reporter and connectivity. The
 * response is routed by request type: 2 to registration handling, 5, 6 and 7 to ad result
 * handling, and 8 to token verification; other types are dropped. The setters must be called
 * before send. A token request needs tokenListener set, because type 8 reports to it on every
 * outcome.
 */
package com.dallero.sdk.request;

import android.util.Log;

import com.dallero.sdk.common.Logger;
import com.dallero.sdk.common.Validator;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.VerifyTokenListener;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.ads.AdUtils;
import com.dallero.sdk.core.data.model.packages.PackageItem;
import com.dallero.sdk.network.ApiRequest;
import com.dallero.sdk.network.HttpResponse;
import com.dallero.sdk.network.RequestExecutor;
import com.dallero.sdk.network.ResponseListener;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemRequest extends SdkHolder {

    /**
     * Supplies the error reporter, connectivity, prefs, loaders and database helper that the
     * handlers use.
     */
    public AdManager adManager;
    public JSONObject parameters;
    public ApiRequest request;
    public PackageItem packageItem;
    public VerifyTokenListener tokenListener;
    /**
     * After a successful statistics call, this is stored as a string in the config prefs.
     */
    public long requestTime;
    public String[] syncIds;

    public SystemRequest(AdManager adManager, ApiRequest request) {

        this.adManager = adManager;
        this.request = request;
    }

    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    public void setTokenListener(VerifyTokenListener verifyTokenListener) {
        this.tokenListener = verifyTokenListener;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setPackageItem(PackageItem packageItem) {

        this.packageItem = packageItem;
    }

    public void setSyncIds(String[] ids) {
        this.syncIds = ids;
    }

    public void send() {
        RequestExecutor requestExecutor = new RequestExecutor(request, adManager.getErrorReporter(), adManager.getConnectivity());

        // RequestExecutor uses parameters only as a POST body; GET requests ignore them.
        requestExecutor.setParameters(parameters);

        requestExecutor.execute(new ResponseListener() {
            @Override
            public void onResponse(HttpResponse result) {
                handleResponse(result);
            }

            // Runs when there is no network access. Only token requests get a callback; other
            // types end here without notice.
            @Override
            public void onError() {
                // 8: token validation request
                if (request.getRequestType() == 8) {
                    tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                }
            }
        });
    }

    /**
     * Runs on the main thread. A null response means the HTTP call threw: token requests then
     * report INTERNAL_ERROR and registration only logs a warning.
     */
    private void handleResponse(HttpResponse httpResponse) {
        if (httpResponse == null) {

            if (request.getRequestType() == 8) {
                tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
            } else if (request.getRequestType() == 2){
                Logger.log("Initiate has error", Log.WARN);
            }
        } else {
            // Types 1, 3, 4 and 9 have no case, so their responses are ignored.
            switch (request.getRequestType()) {
                case 2: // register
                    handleInitiateResponse(httpResponse);
                    break;
                case 5: // statistics
                case 6: // install
                case 7: // uninstall
                    handleAdResponse(httpResponse);
                    break;
                case 8: // token validation
                    handleTokenResponse(httpResponse);
                    break;
            }
        }
    }

    /**
     * 200 gives SUCCESS. 404 reads the JSON "code" field: 4004, 4005 and 4006 give
     * TOKEN_NOT_FOUND, TOKEN_EXPIRED and NOT_USED. Any other code, a body that is not JSON, and
     * every other status give INTERNAL_ERROR. Example: a 404 with {"code":4005} gives
     * TOKEN_EXPIRED.
     */
    private void handleTokenResponse(HttpResponse httpResponse) {
        switch (httpResponse.getStatusCode()) {
            case 200:
                tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.SUCCESS);
                break;
            case 404:
                try {
                    JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                    // optInt yields 0 when "code" is missing or not numeric, which falls through
                    // to INTERNAL_ERROR.
                    int errorCode = jsonObject.optInt("code");
                    if (errorCode == 4004) {
                        tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.TOKEN_NOT_FOUND);
                    } else if (errorCode == 4005) {
                        tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.TOKEN_EXPIRED);
                    } else if (errorCode == 4006) {
                        tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.NOT_USED);
                    } else {
                        tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                }
                break;
            default:
                tokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                break;
        }
    }

    /**
     * These checks run before the status is read. An invalid AdManager gets no callback at all, and
     * lost connectivity reports internalError.
     */
    private void handleAdResponse(HttpResponse httpResponse) {
        if (!Validator.isValid(adManager)) return;
        if (!Validator.hasConnectivity(adManager)) {
            adManager.notifyAdResult(ADResultListener.ADResult.internalError);
            return;
        }
        // Any status except 500 counts as success, so a 404 still runs the handling below.
        if (httpResponse.getStatusCode() != 500) {
            // The install and uninstall branches act only when packageItem is set; without it a
            // success does nothing.
            if (request.getRequestType() == 5) {
                //Handle statistics result
                adManager.notifyReward();
                adManager.getConfigPrefs().setRequestTime(String.valueOf(requestTime));
                adManager.getDisplayLoader().onAdShown();
                AdUtils.onRequestDone(adManager);
            } else if (request.getRequestType() == 6) {
                //Handle installing app result
                if (packageItem != null)
                    adManager.getDbHelper().getConnectivity().sendInstall(packageItem.getId());
            } else if (request.getRequestType() == 7) {
                //Handle uninstall result
                if (packageItem != null) {
                    // A successful uninstall sends both an uninstall call and a statistics call
                    // for the same package id.
                    adManager.getDbHelper().getConnectivity().sendUninstall(packageItem.getId());
                    adManager.getDbHelper().getConnectivity().sendStatistics(packageItem.getId());
                }
            }
        }
    }

    /**
     * Registration completes only on a 200 whose "did" is positive. A missing, zero or negative id
     * leaves the stored data prefs unchanged.
     */
    private void handleInitiateResponse(HttpResponse httpResponse) {
        if (httpResponse.getStatusCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                // optInt returns 0 for a missing or non-numeric "did", so such bodies fail the
                // check below. A JSON parse error is only printed.
                int did = jsonObject.optInt("did");
                if (did > 0) {
                    // The device id and both flags are written before the follow-up
                    // InitializeRequest is sent.
                    adManager.getDataPrefs().setDeviceId(did);
                    adManager.getDataPrefs().setInitializing(false);
                    adManager.getDataPrefs().setInitializeDone(true);
                    InitializeRequest.send(adManager);
                    Logger.log("Initiate successful", Log.VERBOSE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        // Tries JSON indented by four spaces and falls back to the compact form on JSONException.
        try {
            return "SystemRequest{" +
                    ", mParameters=" + parameters.toString(4) +
                    ", packageItem=" + packageItem +
                    ", verifyTokenListener=" + tokenListener +
                    ", syncIds=" + Arrays.toString(syncIds) +
                    '}';
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "SystemRequest{" +
                ", mParameters=" + parameters.toString() +
                ", packageItem=" + packageItem +
                ", verifyTokenListener=" + tokenListener +
                ", syncIds=" + Arrays.toString(syncIds) +
                '}';
    }
}
