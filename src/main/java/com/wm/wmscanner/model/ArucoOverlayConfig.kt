/*
 * Holds nullable colour, stroke, icon and progress-bar settings as strings.
 */
package com.wm.wmscanner.model

data class ArucoOverlayConfig(
    val colorValue: String?,
    val strokeValue: String?,
    val imgIconPath: String?,
    val imgIconBase64: String?,
    val progressBarColor: String?
)
