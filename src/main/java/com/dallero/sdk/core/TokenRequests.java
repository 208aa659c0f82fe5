/*
 * sendRequest stores the token first. It then either initializes directly when a positive device
 * id is stored, or sets the initializing flag and sends register request 2 with the device's
 * details. requestTokenVerify sends request 8 with the given token and attaches the listener to
 * that request. It does not store the token.
 */
package com.dallero.sdk.core;

import com.dallero.sdk.ads.device.DeviceDetails;
import com.dallero.sdk.adview.adutils.VerifyTokenListener;
import com.dallero.sdk.network.ApiRequest;
import com.dallero.sdk.network.HttpMethod;
import com.dallero.sdk.request.InitializeRequest;
import com.dallero.sdk.request.ParamsBuilder;
import com.dallero.sdk.request.SystemRequest;

/**
 * The token's requests: setting a token registers the device once (the reply's device id is
 * kept) and then initializes the SDK with the token; verifying asks the server whether a token
 * is valid.
 */
public final class TokenRequests {
    private TokenRequests() {
    }

    public static void sendRequest(AdManager manager, String token) {
        manager.getDataPrefs().setToken(token);
        // A device id of 0 or less is taken to mean the device has not been registered.
        if (manager.getDataPrefs().getDeviceId() > 0) {
            InitializeRequest.send(manager);
            return;
        }
        manager.getDataPrefs().setInitializing(true);
        SystemRequest register = new SystemRequest(manager, new ApiRequest(2, HttpMethod.POST, manager.getConfigPrefs()));
        register.setParameters(ParamsBuilder.buildDeviceParams(manager.getErrorReporter(), new DeviceDetails(manager.getContext())));
        register.send();
    }

    public static void requestTokenVerify(AdManager manager, String token, VerifyTokenListener listener) {
        SystemRequest verify = new SystemRequest(manager, new ApiRequest(8, HttpMethod.POST, manager.getConfigPrefs()));
        verify.setParameters(ParamsBuilder.buildTokenVerifyParams(manager.getErrorReporter(), token));
        verify.setTokenListener(listener);
        verify.send();
    }
}
