/*
 * Declares a callback contract with two hooks: user property setup and exception reporting.
 */
package com.miroro.ssmp.telemetry.listener

interface SSOlistener {
    fun initUserProps()
    fun ssoException(e: Exception)
}
