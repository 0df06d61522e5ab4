/*
 * Swaps the frame source to the other camera. It picks the alternate camera, applies settings for
 * the current scanning mode and position, and sets that camera on the data capture context. When
 * the context reports back, the view itself is run as the follow-up through standbyThen.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanView2
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraSettings

internal class SetFrameSourceAction(
    private val holder: SparkScanCameraHolder,
    private val view: SparkScanView2,
) : () -> Unit {
    override fun invoke() {
        applyFrameSource()
    }

    private fun applyFrameSource() {
        val newCamera = selectNewCamera()

        // Settings are applied before the camera becomes the frame source; a null camera is still
        // passed to setFrameSource.
        newCamera?.let { camera ->
            camera._applySettings(cameraSettings)
        }

        holder.dataCaptureContext.setFrameSource(newCamera) {
            onFrameSourceApplied(holder, view)
        }
    }

    private val cameraSettings: CameraSettings
        get() = holder.cameraSettingsFor(
            scanningMode = holder.settingsProvider.scanningMode(),
            cameraPosition = holder.currentMode()
        )

    private fun selectNewCamera(): Camera? {
        val currentCamera = holder.camera
        // For example, a current primary camera selects the secondary, a current secondary selects
        // the primary, and any other camera falls back to the primary.
        return when {
            currentCamera == holder.primaryCamera -> holder.secondaryCamera
            currentCamera == holder.secondaryCamera -> holder.primaryCamera
            else -> holder.primaryCamera
        }
    }

    companion object {
        private fun onFrameSourceApplied(
            holder: SparkScanCameraHolder,
            onDone: () -> Unit
        ) {
            SparkScanCameraHolder.standbyThen(holder, InvokeCallbackAction(onDone))
        }
    }
}
