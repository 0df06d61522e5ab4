/*
 * Immutable snapshot of the stored camera settings; each field defaults to a constant from
 * CameraSettingsKt, so building it with no arguments matches reading an empty preference store.
 */
package com.miroro.diamond.sdk.capture.core.camera.data

import com.miroro.diamond.sdk.capture.core.camera.ImageSize

/**
 * Because it is a data class, two instances with equal fields compare equal, and copy() can change
 * one setting and keep the rest.
 */
data class CameraSettings(
    val cameraZoomLevel: Float = DEFAULT_ZOOM_LEVEL,
    val cameraIso: Int = DEFAULT_ISO_VALUE,
    val isCameraAutoExposureEnabled: Boolean = DEFAULT_ISO_EXPOSURE_TYPE_AUTO,
    val cameraExposure: Long = DEFAULT_EXPOSURE_VALUE,
    val imageResolution: ImageSize = ImageSize(DEFAULT_CAMERA_SIZE_WIDTH, DEFAULT_CAMERA_SIZE_HEIGHT),
    val cameraId: String = DEFAULT_CAMERA_ID,
    val torchEnabled: Boolean = DEFAULT_CAMERA_TORCH_ENABLED,
    val cameraLensFacing: Int = DEFAULT_CAMERA_LENS,
    val autoWhiteBalanceEnabled: Boolean = DEFAULT_AUTO_WHITE_BALANCE,
    val cameraWhiteBalance: Int = DEFAULT_MANUAL_WHITE_BALANCE_VALUE
)
