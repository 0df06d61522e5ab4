/*
 * Holds one request's result in three mutable fields, each set separately and checked by nothing,
 * so a getter returns null, or 0 for the code, until its setter has run.
 */
package com.miroro.amp.httpsclient;

import java.util.List;
import java.util.Map;

/** The body, status code and header fields of one HttpsClient request. */
public class HttpsClientResponse {

    private String response;
    private int responseCode;
    /**
     * The setter stores the caller's map itself, not a copy, so later changes to that map show
     * through getHeaders.
     */
    private Map<String, List<String>> headers;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
