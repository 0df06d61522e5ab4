/*
 * Receives a failure raised while starting the browser sign-in.
 */
package com.miroro.sso.ping.client.handler

interface OpenIdErrorHandler {
    fun onError(exception: Exception)
}
