/*
 * HTTP verbs; RequestExecutor sends only GET and POST.
 */
package com.dallero.sdk.network;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    HEAD
}
