/*
 * Applies settings for the current scanning mode and camera position to the holder's camera, then
 * releases the shared lock on SparkScanCameraHolder.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.source.CameraSettings

internal class ReleaseAfterSettingsAction(
    private val holder: SparkScanCameraHolder
) : () -> Unit {
    override fun invoke() {
        applySettingsAndRelease()
    }

    private fun applySettingsAndRelease() {
        // The lock is released in the apply-settings completion when a camera exists, and at once
        // when none does, so both paths release it.
        holder.camera?.applySettings(cameraSettings) { releaseLock() }
            ?: releaseLock()
    }

    private val cameraSettings: CameraSettings
        get() = holder.cameraSettingsFor(
            scanningMode = holder.settingsProvider.scanningMode(),
            cameraPosition = holder.currentMode()
        )

    companion object {
        private fun releaseLock() {
            SparkScanCameraHolder.lock.release()
        }
    }
}
