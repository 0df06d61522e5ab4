/*
 * Restores the stored zoom state once the camera is ready for zoom setup, and turns the torch on
 * again only when its flag is already set.
 */
package com.miroro.diamond.barcode.view.ui

import androidx.camera.core.Camera
import com.miroro.diamond.sdk.capture.core.camera.CameraReadinessListener

/**
 * CameraReadinessListener that wires camera readiness events to the BarcodeScanView.
 */
class BarcodeScanViewReadinessListener(
    private val barcodeScanView: BarcodeScanView
) : CameraReadinessListener {

    override fun onCameraReadyForZoomConfiguration(camera: Camera) {
        barcodeScanView.initializeZoomState()
        if (barcodeScanView.torchOn){
            barcodeScanView.setEnableTorch(barcodeScanView.torchOn)
        }
    }
}
