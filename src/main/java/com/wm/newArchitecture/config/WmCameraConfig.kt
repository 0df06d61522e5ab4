package com.wm.newArchitecture.config

import com.belritra.datacapture.core.extensions.Callback
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceState

/**
 * Configuration class for camera management.
 * Handles camera initialization, settings, and state management.
 */

class WmCameraConfig{

    /**
     * Gets or creates a camera instance based on the desired position and settings
     * @param camera Current camera instance
     * @param settings Camera settings to apply
     * @param cameraPosition Desired camera position (front/back)
     * @param callback Receives the configured camera instance
     */
    fun initializeAndSetupCamera(
        camera: Camera?,
        settings: CameraSettings?,
        cameraPosition: CameraPosition,
        callback: (Camera)-> Unit
    ) {
        // Any exception, including the one for null settings, is swallowed, and the callback is
        // then never called.
        try {
            if(camera == null) {
                callback(buildCamera(cameraPosition, settings))
            } else if(camera.position!=cameraPosition){
                // The current camera is switched OFF first, and the replacement is built and
                // passed on only from the SDK's completion callback.
                camera.switchToDesiredState(FrameSourceState.OFF, Callback {
                    val scannerCameraInstance = buildCamera(cameraPosition, settings)
                    callback(scannerCameraInstance)
                })
            } else {
                // Same position: the camera is reused as is, and the settings are not reapplied.
                callback(camera)
            }
        } catch (e:Exception){
        }
    }

    /**
     * Internal method to build a camera instance with specified settings
     * Thread-safe implementation using synchronized block
     */
    private fun buildCamera(position: CameraPosition, settings: CameraSettings?): Camera {
        settings ?: throw IllegalArgumentException("Camera settings cannot be null")
        
        return synchronized(this) {
            // If no camera exists for the position, the default camera is built from the same
            // settings.
            Camera.getCamera(position)?.apply {
                applySettings(settings)
            } ?: buildDefaultCamera(settings)
        }
    }

    /**
     * Builds the default camera when specific position camera is not available
     */
    private fun buildDefaultCamera(settings: CameraSettings): Camera {
        // This re-locks the monitor that buildCamera already holds; that works because JVM
        // monitors are reentrant.
        return synchronized(this) {
            Camera.getDefaultCamera(settings)
                ?: throw IllegalStateException("Sample depends on a camera, which failed to initialize.")
        }
    }

    companion object
}
