/*
 * Holds a status code and body text; toString prints the whole body, which may be long.
 */
package com.dallero.sdk.network;

public class HttpResponse {
    public String body;
    public int statusCode;

    public HttpResponse() {
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + statusCode +
                ", response='" + body + '\'' +
                '}';
    }

    /**
     * When built by HttpClient, the body comes from readStream or "", so it is never null.
     */
    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
