package com.miroro.diamond.sdk.capture.core.camera

import android.graphics.Bitmap
import android.hardware.camera2.CameraAccessException
import android.util.Range
import android.util.Size

/**
 * An interface representing an Osiris camera with control over various camera features including exposure,
 * ISO, torch, zoom, and frame capture.
 *
 * Implementations should be mindful of hardware compatibility and camera state transitions.
 */
interface OsirisCamera {
    /**
     * The current zoom level for the camera.
     */
    @get:Throws(InterruptedException::class)
    val currentZoom: Float
    /**
     * The current ISO value for the camera.
     */
    val currentISO: Int
    /**
     * The range of ISO values supported by the current camera device.
     * This is used to define valid manual ISO values.
     */
    @Throws(InterruptedException::class)
    fun getISORange(): Range<Int>

    /**
     * The current zoom level for the camera. Represents the ratio of magnification.
     * A value of 1.0f typically means no zoom, while higher values increase zoom.
     */
    val currentZoomRatio: Float
    /**
     * The range of supported zoom ratios for the current camera device.
     * This is used to define valid values for [setZoomRatio].
     */
    val zoomRatioRange: Range<Float>

    /**
     * The current lens in use, if available.
     */
    val currentLens: Int

    /**
     * The current exposure value for the camera in nanoseconds.
     */
    val currentExposure: Long

    /**
     * The range of exposure values supported by the current camera device in nanoseconds.
     * This is used to define valid manual exposure values.
     */
    @get:Throws(InterruptedException::class)
    val exposureRange: Range<Long>

    /**
     * Indicates whether the auto-exposure is currently enabled.
     */
    fun getIsAutoExposureEnabled(): Boolean

    /**
     * Checks if automatic white balance is active.
     * Retrieves the current state of the auto white balance feature on the device.
     *
     * @return True if auto white balance is enabled, false otherwise.
     */
    val autoWhiteBalance: Boolean

    /**
     * Retrieves the current manual white balance or color temperature value.
     * Returns the currently set manual white balance or color temperature value
     * supported on a compatible device. If not manually set, it may return
     * a default value.
     *
     * @return The manual white balance value, typically an integer representing
     *         a color temperature in Kelvin.
     */
    val currentManualWhiteBalance: Int

    /**
     * Returns the sensor orientation with respect to the device natural orientation.
     * The value is in degrees.
     */
    val cameraSensorOrientation: Int

    /**
     * Returns the currently active camera sensor facing.
     */
    @get:Throws(InterruptedException::class)
    val cameraFace: CameraFacing

    /**
     * Returns the currently active camera sensor.
     */
    val currentCameraSensor: CameraSensor

    /**
     * Returns the currently active camera configuration.
     */
    val currentConfig: CameraConfig

    /**
     * List of camera sensors available for use.
     */
    @get:Throws(InterruptedException::class)
    val availableSensor: List<CameraSensor>
    /**
     * Captures a still image and returns its data asynchronously.
     *
     * @return A [Pair] of the captured bitmap and its rotation in degrees.
     */
    suspend fun captureStillImage(): Pair<Bitmap, Float>?
    /**
     * Sets the current linear zoom level for the camera.
     *
     * @param zoomValue The desired zoom level (typically between 0.0f and 1.0f).
     */
    fun setLinearZoom(zoomValue: Float)
    /**
     * Sets the camera zoom ratio. This is more precise than linear zoom and should be used
     * when a specific magnification is required.
     *
     * @param zoomRatio The desired zoom ratio (e.g., 1.0, 2.5, 5.0).
     */
    fun setZoomRatio(zoomRatio: Float)
    /**
     * Sets the ISO value for the camera sensor.
     * Higher values brighten the image but increase noise.
     *
     * @param isoValue The desired ISO value. Must be within [getISORange].
     */
    @Throws(InterruptedException::class)
    fun setISOValue(isoValue: Int)
    /**
     * Sets the manual exposure value for the camera sensor.
     *
     * @param exposureValue The desired exposure time in nanoseconds.
     */
    @Throws(InterruptedException::class)
    fun setExposureValue(exposureValue: Long)
    /**
     * Enables or disables the camera's auto-exposure mode.
     *
     * @param enable True to enable auto exposure, false to disable.
     */
    @Throws(InterruptedException::class)
    fun setAutoExposure(enable: Boolean)
    /**
     * Sets the manual white balance value.
     *
     * @param whiteBalanceValue The desired manual white balance value.
     */
    @Throws(InterruptedException::class)
    fun setManualWhiteBalanceValue(whiteBalanceValue: Int)
    /**
     * Controls the camera's torch (flashlight).
     */
    val torchEnabled: Boolean
    /**
     * Turns the torch on or off. The torchEnabled property above reports the current state.
     */
    fun setTorchEnabled(torchEnable: Boolean)
    /**
     * Enables or disables auto white balancing mode.
     */
    @Throws(InterruptedException::class)
    fun setAutoWhiteBalance(wbEnable: Boolean)
    /**
     * Sets the target frame rate for the camera.
     */
    fun setTargetFrameRate(fps: Int)
    /**
     * Updates the camera ID used for capturing.
     */
    @Throws(InterruptedException::class)
    fun updateCameraId(cameraId: String)
    /**
     * Updates the active camera lens.
     */
    @Throws(InterruptedException::class)
    fun setCameraLens(cameraLens: Int)
    /**
     * Sets the camera configuration.
     */
    fun setCameraConfig(cameraConfig: CameraConfig)
    /**
     * Sets the optimal resolution for the camera's active scanning mode.
     *
     * @param maxResolution The target resolution (width and height in pixels)
     *                      for the scanning configuration.
     */
    @Throws(CameraAccessException::class)
    fun setOptimalScanningResolution(maxResolution: Size)

    /**
     * Starts the camera with the current configuration.
     */
    fun startCamera()
    /**
     * Stops the camera and releases resources.
     */
    fun stopCamera()

    /**
     * Should be invoked when the configuration changes.
     */
    fun onConfigurationChanged()
}
