package com.miroro.diamond.sdk.capture.core.camera

import android.hardware.camera2.CaptureResult

/**
 * Provides a callback to get updates on camera capture frames for ML or other processing.
 */
interface CaptureResultCallback {
    /**
     * This is the callback to provide the latest capture frames for all types of areas, captures, or ML processing
     *
     * @param captureResult The CaptureResult object containing information about the camera's capture.
     */
    fun onCaptureResultAvailable(captureResult: CaptureResult)
}
