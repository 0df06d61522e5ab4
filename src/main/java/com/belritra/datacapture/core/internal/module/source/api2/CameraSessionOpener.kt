/*
 * Opens a Camera2 capture session with two outputs: a preview Surface whose SurfaceTexture is
 * sized to a chosen preview resolution, and a YUV ImageReader whose frames reach the state machine
 * through ImageForwardingListener. openSession picks the preview size, builds the reader, the
 * requests and a SessionStateCallback, and then asks the device for the session asynchronously.
 * The state callback later reports success or failure. Camera access, argument and state
 * exceptions during setup are printed and reported to the state machine as EmptyResultHandler.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Handler
import android.util.Rational
import android.util.Size
import android.view.Surface
import kotlin.math.min

internal class CameraSessionOpener : PreviewMarker {
    companion object {
        @JvmField
        val requestFactory = CaptureRequestFactory()

        /**
         * The first pass looks for a resolution equal to the target, or one with the same aspect
         * ratio and a short side of at least minShortSide. For example, with a 1280x720 target and
         * a minimum of 720, a 1920x1080 candidate qualifies because both are 16:9 and 1080 >= 720.
         * If no candidate qualifies, the list is re-sorted by closeness to the target ratio and
         * the first entry whose short side is large enough is taken.
         */
        @JvmStatic
        fun selectPreviewSurface(
            surfaceHolder: ResultObserver,
            previewResolutions: List<Size>,
            targetFrameSize: FrameSize
        ): Surface {
            val targetFrameRatio = Rational(targetFrameSize.width, targetFrameSize.height)
            val minFrameSize = targetFrameSize.minShortSide

            val sortedPreviewResolutions = previewResolutions.sortedWith(SizeAreaPairComparator())

            val idealPreviewResolution = sortedPreviewResolutions.firstOrNull { resolution ->
                if (Size(targetFrameSize.width, targetFrameSize.height) == resolution) {
                    return@firstOrNull true
                }

                val previewShort = min(resolution.width, resolution.height)
                val previewRatio = Rational(resolution.width, resolution.height)

                // When minShortSide is 0, only an exact size match can win this pass.
                previewRatio == targetFrameRatio && minFrameSize != 0 && previewShort >= minFrameSize
            }

            val selectedPreviewResolution = idealPreviewResolution
                ?: sortedPreviewResolutions
                    .sortedWith(AspectRatioComparator(targetFrameRatio.toFloat()))
                    .first { min(it.width, it.height) >= minFrameSize }

            val selectedPreviewWidth = selectedPreviewResolution.width
            val selectedPreviewHeight = selectedPreviewResolution.height

            // The holder must be a SurfaceTextureHolder, otherwise this cast throws
            // ClassCastException.
            val textureHolder = surfaceHolder as SurfaceTextureHolder
            // The buffer size is set before the Surface is taken, so the preview stream is
            // delivered at the selected resolution.
            textureHolder.surfaceTexture.setDefaultBufferSize(selectedPreviewWidth, selectedPreviewHeight)

            return textureHolder.lazySurface.value
        }
    }

    override fun openSession(
        handler: Handler,
        cameraDevice: CameraDevice,
        cameraInfo: FrameSourceListener,
        surfaceHolder: ResultObserver,
        frameSize: FrameSize,
        callback: CameraApiMarker
    ) {
        try {
            val surface = selectPreviewSurface(
                surfaceHolder,
                (cameraInfo as Camera2Info).previewResolutions(),
                frameSize
            )
            // The reader is sized to the frame size itself, which can differ from the preview size
            // chosen above.
            val imageReader = CaptureRequestFactory.createImageReader(frameSize)
            val imageListener = ImageForwardingListener(callback)
            // Image callbacks run on the thread of the given handler.
            imageReader.setOnImageAvailableListener(imageListener, handler)

            // This builder targets both the preview surface and the reader surface, and its built
            // request becomes the session parameters.
            val previewRequestBuilder = PreviewRequestBuilder.createBuilder(
                cameraDevice,
                surface,
                imageReader.surface
            )

            // This separate request targets only the preview surface. It is passed on through the
            // state callback.
            val previewRequest = requestFactory.createPreviewRequest(cameraDevice, surface)

            val stateCallback = SessionStateCallback(
                callback,
                cameraDevice,
                surface,
                imageReader,
                imageListener,
                handler,
                previewRequest
            )

            val sessionParameters = previewRequestBuilder.build()

            // Both outputs must be listed here, because a request can only target surfaces that
            // belong to the session.
            val baseSessionConfiguration = SessionConfiguration(
                SessionConfiguration.SESSION_REGULAR,
                listOf<OutputConfiguration>(
                    OutputConfiguration(surface),
                    OutputConfiguration(imageReader.surface)
                ),
                SessionCallbackHandler(handler),
                stateCallback
            )

            val sessionConfiguration = baseSessionConfiguration.apply {
                this.sessionParameters = sessionParameters
            }

            // Returns immediately. The outcome arrives later through stateCallback on the handler
            // thread.
            cameraDevice.createCaptureSession(sessionConfiguration)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            (callback as CameraStateMachine).dispatch(
                EmptyResultHandler
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            (callback as CameraStateMachine).dispatch(
                EmptyResultHandler
            )
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            (callback as CameraStateMachine).dispatch(
                EmptyResultHandler
            )
        }
    }
}
