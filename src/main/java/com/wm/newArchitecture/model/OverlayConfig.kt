/*
 * Optional overlay settings: a default color hex string and an overlay map string.
 */
package com.wm.newArchitecture.model

data class OverlayConfig(
    var defaultColorHex: String? = null,
    var overlayMap: String? = null,
)
