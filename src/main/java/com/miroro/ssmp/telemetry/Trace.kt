/*
 * Declares a trace that can be started and stopped and holds numeric metrics and string
 * attributes.
 */
package com.miroro.ssmp.telemetry

interface Trace {
    fun start()
    fun stop()
    fun incrementMetric(name: String, value: Long)
    fun putMetric(name: String, value: Long)
    fun putAttribute(key: String, value: String)
    fun removeAttribute(key: String)
}
