/*
 * Receives a request's outcome: a response, possibly null, or a no-network error.
 */
package com.dallero.sdk.network;

public interface ResponseListener {
    void onResponse(HttpResponse result);

    void onError();
}
