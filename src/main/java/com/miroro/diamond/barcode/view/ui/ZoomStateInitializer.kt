/*
 * Reads the stored camera settings, applies their zoom level to the scan view's ratio and camera,
 * then refreshes the zoom controls on the main thread.
 */
package com.miroro.diamond.barcode.view.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages zoom state initialization for BarcodeScanView.
 */
class ZoomStateInitializer(
    private val barcodeScanView: BarcodeScanView
) {

    suspend fun initialize() {
        val cameraSettings = barcodeScanView.cameraSettingsStore.getCameraSettings()
        val cameraZoomLevel = cameraSettings.cameraZoomLevel
        barcodeScanView.zoomRatio = cameraZoomLevel
        barcodeScanView.setZoomRatio(barcodeScanView.zoomRatio)
        withContext(Dispatchers.Main) {
            barcodeScanView.updateZoomUIForCurrentLevel(cameraZoomLevel)
        }
    }
}
