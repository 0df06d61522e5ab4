/*
 * Callback contract: one hook receives an exception, another initializes user properties.
 */
package com.velnevia.telemetry.listener

interface SSOlistener {
    fun ssoException(exception: Exception)
    fun initUserProps()
}
