/*
 * Pairs a numeric id with an optional error code and description.
 */
package com.wm.wmscanner.model

data class ScannerError(
    val id: Int,
    val code: String?,
    val description: String?
)
