/*
 * Declares one logging call that takes an event name and key-value data.
 */
package com.wm.wmlogger

interface ILogger {
    fun log(eventName: String, logData: Map<String, Any>)
}
