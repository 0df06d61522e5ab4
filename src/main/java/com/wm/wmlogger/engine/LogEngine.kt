/*
 * The contract each engine meets: a mutable configuration plus event and error callbacks.
 */
package com.wm.wmlogger.engine

interface LogEngine {
    val logEngineConfiguration: LogEngineConfiguration
    fun logEvent(eventName: String, logData: Map<String, Any>)
    fun logErrorEvent(eventName: String, logData:  Map<String, Any>)
}
