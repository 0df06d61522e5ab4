package com.miroro.diamond.sdk.capture.core.camera

import androidx.camera.core.Camera

/**
 * Callback interface to be notified when the camera instance is ready for zoom configuration.
 */
interface CameraReadinessListener {
    /**
     * Called when the camera instance is ready for zoom configuration.
     *
     * @param camera The camera instance that is ready for configuration.
     */
    fun onCameraReadyForZoomConfiguration(camera: Camera)
}
