/*
 * Keeps only method, class, description and fields: no message, error text or stack trace.
 */
package com.miroro.calling.utis

data class ErrorParamsWithoutStack(
    val method: String,
    val className: String?,
    override val description: String?,
    override val fields: Map<String, Any?>?
) : LoggerParams(description, fields)
