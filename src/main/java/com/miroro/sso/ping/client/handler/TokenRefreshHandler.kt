/*
 * Gets new tokens, or an HTTP status where -1 means none.
 */
package com.miroro.sso.ping.client.handler

interface TokenRefreshHandler {
    fun onSuccess(refreshToken: String?, accessToken: String, expiresAt: Long?)

    fun onError(statusCode: Int, exception: Exception)
}
