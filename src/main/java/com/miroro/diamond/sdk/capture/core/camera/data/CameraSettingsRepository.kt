/*
 * Contract for persisting camera settings. Every member suspends, so callers must run it from a
 * coroutine. Setters take single values, except setCameraConfig, which takes a whole CameraConfig.
 * getCameraSettings returns the full snapshot and getStoredFacingName returns a CameraFacing.
 */
package com.miroro.diamond.sdk.capture.core.camera.data

import com.miroro.diamond.sdk.capture.core.camera.CameraConfig
import com.miroro.diamond.sdk.capture.core.camera.CameraFacing

interface CameraSettingsRepository {
    suspend fun setZoom(zoomValue: Float)
    suspend fun setCurrentISO(isoValue: Int)
    suspend fun setAutoExposure(enable: Boolean)
    suspend fun setExposure(exposureValue: Long)

    suspend fun setCameraId(cameraId: String)

    suspend fun setTorchEnabled(isEnabled: Boolean)

    suspend fun setAutoWhiteBalance(isEnabled: Boolean)
    suspend fun setManualWhiteBalance(whiteBalanceValue: Int)
    suspend fun setCameraConfig(cameraConfig: CameraConfig)
    suspend fun setCameraLens(cameraLens: Int)
    suspend fun getCameraSettings(): CameraSettings
    suspend fun getStoredFacingName(): CameraFacing
}
