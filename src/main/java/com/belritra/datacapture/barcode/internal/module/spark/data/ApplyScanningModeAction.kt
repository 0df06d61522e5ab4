/*
 * Callback that ignores its Boolean result and reapplies camera settings for the fixed scanning
 * mode and the holder's current camera position, doing nothing when there is no camera.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode

internal class ApplyScanningModeAction(
    private val holder: SparkScanCameraHolder,
    private val mode: SparkScanScanningMode
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        holder.camera?._applySettings(
            holder.cameraSettingsFor(
                scanningMode = mode,
                cameraPosition = holder.currentMode()
            )
        )
    }
}
