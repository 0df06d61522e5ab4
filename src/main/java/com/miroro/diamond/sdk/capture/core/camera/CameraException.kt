package com.miroro.diamond.sdk.capture.core.camera

/**
 * A sealed exception class that represents all possible errors that can occur while working with the camera.
 */
sealed class CameraException(message: String) : Exception(message) {

    /**
     * Triggered when the CameraSetup contains non existent config.
     */
    class CameraConfigNotFoundException(message: String = "Invalid camera config") : CameraException(message)

    /**
     * Triggered when binding the CameraX use cases fails.
     */
    class CameraUseCaseBindingFailed(message: String) : CameraException(message)
}
