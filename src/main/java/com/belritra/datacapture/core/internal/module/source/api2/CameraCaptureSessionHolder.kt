/*
 * Wraps an open camera2 capture session with its preview surface, YUV ImageReader and callback
 * handler, and turns each session operation into a Boolean success flag instead of letting camera
 * exceptions escape. startRepeating and captureSingleFrame build the same kind of request, aimed
 * at both the preview surface and the reader's surface and filled in by RequestSettings, then
 * submit it as a repeating request or once. resumeCapture clears pending work and sends the stored
 * cleanup request. close tears the session down; later calls on the closed session throw
 * IllegalStateException, which these methods report as false.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.view.Surface

internal class CameraCaptureSessionHolder(
    val cameraDevice: CameraDevice,
    private val androidSession: CameraCaptureSession,
    private val previewSurface: Surface,
    private val yuvImageReader: ImageReader,
    private val imageAvailableListener: ImageForwardingListener,
    private val handler: Handler,
    private val cleanupRequest: CaptureRequest,
) : ConfigObserver {

    /**
     * abortCaptures also clears any repeating request, so only the single cleanup request runs
     * afterwards and its result is ignored; true means both calls succeeded.
     */
    fun resumeCapture(): Boolean =
        try {
            androidSession.apply {
                abortCaptures()
                capture(cleanupRequest, EmptyCaptureCallback(), handler)
            }
            true
        } catch (gource: CameraAccessException) {
            false
        } catch (src: IllegalStateException) {
            false
        } catch (isa: IllegalArgumentException) {
            false
        } catch (se: SecurityException) {
            false
        }

    /**
     * Session errors are swallowed so that the reader's surface is still released.
     */
    fun close() {
        try {
            androidSession.abortCaptures()
            androidSession.close()
        } catch (e: CameraAccessException) {
        } catch (e: IllegalStateException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: SecurityException) {
        }
        // Released after the session is closed, so the session no longer targets it.
        yuvImageReader.surface.release()
    }

    /**
     * The builder is rebuilt on every call, and setRepeatingRequest replaces any earlier repeating
     * request; callback receives each frame's result on handler.
     */
    fun startRepeating(requestSettings: RequestSettings, callback: FocusCaptureCallback): Boolean {
        return try {
            val previewRequestBuilder = PreviewRequestBuilder.createBuilder(
                cameraDevice,
                previewSurface,
                yuvImageReader.surface,
            )

            val captureRequest = requestSettings.applyTo(previewRequestBuilder)
            androidSession.setRepeatingRequest(captureRequest, CaptureCallbackAdapter(callback), handler)
            true
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            false
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Follows the same request path as startRepeating but submits one capture with the shared
     * no-op listener, so its result is discarded.
     */
    fun captureSingleFrame(requestSettings: RequestSettings): Boolean {
        val callback = NoOpCaptureCallback.NO_OP
        return try {
            val previewRequestBuilder = PreviewRequestBuilder.createBuilder(
                cameraDevice,
                previewSurface,
                yuvImageReader.surface,
            )

            val captureRequest = requestSettings.applyTo(previewRequestBuilder)
            androidSession.capture(captureRequest, CaptureCallbackAdapter(callback), handler)
            true
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            false
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        }
    }

}
