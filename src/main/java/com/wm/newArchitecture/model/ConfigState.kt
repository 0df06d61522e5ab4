/*
 * Holds raw React Native maps for view, camera and overlay settings, each nullable.
 */
package com.wm.newArchitecture.model

import com.facebook.react.bridge.ReadableMap

data class ConfigState(
    val scannerViewConfig: ReadableMap? = null,
    val cameraConfig: ReadableMap? = null,
    val overlayConfig: ReadableMap? = null,
)
