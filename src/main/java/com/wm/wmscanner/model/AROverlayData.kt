/*
 * Holds nullable overlay style strings; image is private to this class.
 */
package com.wm.wmscanner.model

data class AROverlayData(
    val title: String?,
    private val image: String?,
    val colorValue: String?,
    val strokeValue: String?,
    val backgroundColor: String?,
    val titleColor: String?
)
