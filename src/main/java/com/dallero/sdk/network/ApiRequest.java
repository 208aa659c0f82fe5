/*
 * Describes one API call by its numeric request type, HTTP method and config, and turns the type
 * into a URL once, in the constructor, through UrlBuilder.
 */
package com.dallero.sdk.network;

import com.dallero.sdk.data.prefs.ConfigPrefs;

public class ApiRequest {
    public String path;
    public HttpMethod method;
    public ConfigPrefs config;
    public int requestType;

    public ApiRequest(int requestType, HttpMethod method, ConfigPrefs config) {
        this.requestType = requestType;
        this.method = method;
        this.config = config;
        // The path is computed here, so config must be non-null whenever requestType is 1 to 9.
        path = buildPath(requestType);
    }

    private String buildPath(int requestType) {
        return UrlBuilder.buildUrl(config, requestType);
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getRequestType() {
        return requestType;
    }
}
