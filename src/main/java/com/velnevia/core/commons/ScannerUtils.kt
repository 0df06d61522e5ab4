package com.velnevia.core.commons

/**
 * Utility class for managing scanner-related settings.
 */
object ScannerUtils {
    /**
     * Internal storage for camera idle timeout in milliseconds.
     */
    private var cameraIdleTimeout: Long = ConverterUtils.getTimeInMS(30)

    /**
     * Sets the camera idle timeout.
     *
     * @param timeoutMs The timeout in milliseconds after which the camera should turn off when idle.
     */
    fun setCameraIdleTimeout(timeoutMs: Long) {
        // This only updates the in-memory value. Properties.setCameraIdleTimeout persists it as
        // well, and the default here is used until that is called.
        this.cameraIdleTimeout = timeoutMs
    }
}
