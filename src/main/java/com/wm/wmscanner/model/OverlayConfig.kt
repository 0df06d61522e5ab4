/*
 * Groups optional overlay styling values; every field defaults to null when omitted.
 */
package com.wm.wmscanner.model

data class OverlayConfig(
    private val id: String? = null,
    val backgroundColor: Int? = null,
    val strokeColor: Int? = null,
    val strokeWidth: Int? = null,
    val borderRadius: Float? = null,
    val decorations: List<*>? = null
)
