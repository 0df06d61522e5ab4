/*
 * Carries an error's message, method, class and error text plus the shared description and fields.
 */
package com.miroro.calling.utis

data class ErrorParams(
    val message: String,
    val method: String,
    val className: String?,
    val error: String?,
    override val description: String?,
    override val fields: Map<String, Any?>?
) : LoggerParams(description, fields)
