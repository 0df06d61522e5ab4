/*
 * Learns of the revocation result; a failure carries the HTTP status or -1.
 */
package com.miroro.sso.ping.client.handler

interface TokenRevocationHandler {
    fun onSuccess()

    fun onError(errorCode: Int, exception: Exception)
}
