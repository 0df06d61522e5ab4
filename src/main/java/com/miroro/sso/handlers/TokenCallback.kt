/*
 * Receives either a token string or the failure that prevented one.
 */
package com.miroro.sso.handlers

interface TokenCallback {
    fun onTokenReceived(token: String)

    fun onError(t: Throwable)
}
