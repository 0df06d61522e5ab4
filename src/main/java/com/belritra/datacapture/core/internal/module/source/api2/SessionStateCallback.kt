/*
 * Reports the result of session configuration to the camera state machine, casting the callback
 * each time. A failed configuration is sent as EmptyResultHandler. A successful one is sent as
 * SessionReady, wrapping a holder with the device, session, preview surface, reader, listener,
 * handler and preview request passed in at construction. Once the session becomes ready, the
 * state's awaitingSession flag is cleared.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.view.Surface

internal class SessionStateCallback(
    val callback: CameraApiMarker,
    val cameraDevice: CameraDevice,
    val surface: Surface,
    val imageReader: ImageReader,
    val imageListener: ImageForwardingListener,
    val handler: Handler,
    val request: CaptureRequest
) : CameraCaptureSession.StateCallback() {

    override fun onConfigureFailed(session: CameraCaptureSession) {
        (callback as CameraStateMachine).dispatch(
            EmptyResultHandler
        )
    }

    /**
     * The holder collects every object the running session depends on, so that later steps can
     * work from that single value.
     */
    override fun onConfigured(session: CameraCaptureSession) {
        (callback as CameraStateMachine).dispatch(
            SessionReady(
                CameraCaptureSessionHolder(
                    cameraDevice,
                    session,
                    surface,
                    imageReader,
                    imageListener,
                    handler,
                    request
                )
            )
        )
    }

    /**
     * The session entered ready state.
     */
    override fun onReady(session: CameraCaptureSession) {
        (callback as CameraStateMachine).state.awaitingSession = false
    }
}
