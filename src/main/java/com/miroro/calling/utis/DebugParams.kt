/*
 * Log parameters that add a method, class name and numeric tag.
 */
package com.miroro.calling.utis

data class DebugParams(
    val method: String?,
    val className: String?,
    val tag: Int?,
    override val description: String?,
    override val fields: Map<String, Any>?
): LoggerParams(description, fields)
