/*
 * Runs one ApiRequest. execute checks connectivity on the calling thread, then a new background
 * thread calls HttpClient.httpGet or httpPost and posts the HttpResponse, possibly null, to the
 * main looper for the listener. Parameters must be set before execute to be sent as a POST body.
 */
package com.dallero.sdk.network;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.Logger;

import org.json.JSONObject;

public class RequestExecutor {
    public ErrorReporter errorHandler;
    public ApiRequest request;
    public ConnectivityManager connectivityManager;
    public ResponseListener listener;
    public JSONObject parameters;

    public RequestExecutor(ApiRequest request, ErrorReporter errorHandler, ConnectivityManager connectivityManager) {
        this.request = request;
        this.errorHandler = errorHandler;
        this.connectivityManager = connectivityManager;
    }

    /**
     * A null listener keeps the one from an earlier call. Without network access, onError runs at
     * once on the caller's thread, not on the main thread.
     */
    public void execute(ResponseListener listener) {
        if (listener != null)
            this.listener = listener;
        if (NetworkUtils.hasInternetAccess(this.connectivityManager, this.errorHandler)) {
            doRequest();
        } else {
            this.listener.onError();
        }
    }

    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    private void doRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Methods other than GET and POST send nothing, so result stays null and
                // onResponse receives null.
                HttpResponse result = null;
                if (request.getMethod() == HttpMethod.GET) {
                    result = HttpClient.httpGet(errorHandler, request.getPath());
                } else if (request.getMethod() == HttpMethod.POST) {
                    result = HttpClient.httpPost(errorHandler, parameters, request.getPath());
                    if (result != null)
                        Logger.debug("Response->" + result.toString());
                }

                // The listener field is read only when the main-thread task runs, so a later
                // execute call with a new listener would receive this result.
                final HttpResponse finalResult = result;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onResponse(finalResult);
                    }
                });
            }
        }).start();
    }
}
