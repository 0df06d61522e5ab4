package com.miroro.diamond.sdk.capture.core.camera

/**
 * Contains the configuration for a given [CameraSensor].
 */
class CameraConfig(
    val cameraId: String,
    val size: ImageSize,
    val currentZoom: Float
) {
    /**
     * A size of -1 by -1 marks the default configuration and is printed as "Default" instead of
     * its dimensions.
     */
    override fun toString(): String {
        return if (size.width == -1 && size.height == -1) "Default" else size.toString()
    }
}
