package com.miroro.diamond.sdk.capture.core.camera

import android.util.Range

/**
 * Contains information for a given camera sensor.
 */
class CameraSensor(
    val id: String,
    val facing: CameraFacing,
    val sensorOrientation: Int,
    val availableExposureRange: Range<Long>,
    val availableConfigs: List<CameraConfig>,
) {
    /**
     * Throws only when availableConfigs is empty, because the first config is always accepted.
     */
    @Throws(CameraException.CameraConfigNotFoundException::class)
    fun findClosestSize(imageSize: ImageSize): CameraConfig {
        var diff = 0
        var config: CameraConfig? = null

        // Keeps the first config with the smallest sum of the width and height differences
        availableConfigs.forEach {
            // For a target of 1920 x 1080 and a config of 1280 x 720 the gap is 640 + 360 = 1000.
            val currentDeltaGap = Math.abs(
                Math.abs(imageSize.width - it.size.width) + Math.abs(
                    imageSize.height - it.size.height
                )
            )
            // The null check accepts the first config even when its gap is 0. The strict
            // comparison keeps the earlier config on ties.
            if (config == null || currentDeltaGap < diff) {
                config = it
                diff = currentDeltaGap
            }
        }
        return config ?: throw CameraException.CameraConfigNotFoundException(
            "Invalid camera image size"
        )
    }

    @Throws(CameraException.CameraConfigNotFoundException::class)
    fun findConfig(cameraId: String, imageSize: ImageSize): CameraConfig {
        // Needs both the camera id and the exact size to match. The first match in list order
        // wins.
        return availableConfigs.find {
            it.cameraId == cameraId && it.size == imageSize
        } ?: throw CameraException.CameraConfigNotFoundException("Invalid camera config")
    }

    /**
     * Prints only the sensor id.
     */
    override fun toString(): String {
        return id
    }
}
