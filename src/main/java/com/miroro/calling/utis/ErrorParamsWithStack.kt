/*
 * Like ErrorParams, but without message and error text, and adding an optional stack trace string.
 */
package com.miroro.calling.utis

data class ErrorParamsWithStack(
    val method: String,
    val className: String?,
    override val description: String?,
    val stackTrace: String?,
    override val fields: Map<String, Any?>?
) : LoggerParams(description, fields)
