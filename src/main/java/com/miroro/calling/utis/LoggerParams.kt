/*
 * An open base whose description and fields the three ErrorParams classes override and pass up.
 */
package com.miroro.calling.utis

open class LoggerParams(
    open val description: String?,
    open val fields: Map<String, Any?>?
)
