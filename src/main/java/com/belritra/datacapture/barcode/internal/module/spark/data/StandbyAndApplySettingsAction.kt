/*
 * Applies settings for the current scanning mode and camera position, then moves the camera to
 * STANDBY. Once that switch reports back, the given function goes to standbyThen.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.extensions.Callback
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceState

internal class StandbyAndApplySettingsAction(
    private val holder: SparkScanCameraHolder,
    private val function: () -> Unit
) : () -> Unit {
    override fun invoke() {
        applyCameraSettings()
    }

    private fun applyCameraSettings() {
        // With no camera, the settings and the STANDBY switch are skipped, and standbyThen
        // receives the function directly.
        holder.camera?.applySettings(cameraSettings) { switchToStandby(holder, function) }
            ?: SparkScanCameraHolder.standbyThen(holder, function)
    }

    private val cameraSettings: CameraSettings
        get() = holder.cameraSettingsFor(
            scanningMode = holder.settingsProvider.scanningMode(),
            cameraPosition = holder.currentMode()
        )

    companion object {
        // ResumeAfterTorchAction discards the switch's Boolean result, so the function reaches
        // standbyThen whether or not the switch succeeded.
        private fun switchToStandby(holder: SparkScanCameraHolder, whenDone: () -> Unit) {
            holder.camera?.switchToDesiredState(
                FrameSourceState.STANDBY,
                Callback(ResumeAfterTorchAction(holder, whenDone))
            )
        }
    }
}
