/*
 * Gets the exchange result, or the failure with its request and response times.
 */
package com.miroro.sso.ping.client.handler

import net.openid.appauth.TokenResponse

interface TokenExchangeHandler {
    fun onSuccess(response: TokenResponse)

    fun onError(exception: Exception, tokenExchangeRequesttime: String, tokenExchangeResponseTime: String)
}
