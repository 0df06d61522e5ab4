/*
 * Receives either a token string or the failure that prevented getting it.
 */
package com.miroro.sso.service.handlers

interface TokenCallback {
    fun onTokenReceived(token: String)

    fun onError(t: Throwable)
}
