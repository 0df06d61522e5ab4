/*
 * Wraps the cause of a failed HttpsClient request in an unchecked exception, so methods that throw
 * it need not declare it.
 */
package com.miroro.amp.httpsclient;

/** A request that HttpsClient could not set up, send or read. */
public class HttpsClientException extends RuntimeException {

    public HttpsClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpsClientException(Throwable cause) {
        super(cause);
    }
}
