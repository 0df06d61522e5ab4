/*
 * Checked exception for service failures that can carry an HTTP status code alongside its message;
 * only the (int, String) constructor sets the code, so the others leave getStatusCode at 0.
 */
package com.miroro.platform.mobile.push.sumosdk.service.base;

public class SumoServiceException extends Exception {
    protected int statusCode;

    public SumoServiceException() {
        super();
    }

    public SumoServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public SumoServiceException(Throwable cause) {
        super(cause);
    }

    public SumoServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
