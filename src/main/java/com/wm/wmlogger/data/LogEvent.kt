/*
 * Holds an event name and its metadata map, with data-class value equality.
 */
package com.wm.wmlogger.data

data class LogEvent(
    val eventName: String,
    val metaData: Map<String, Any>
)
