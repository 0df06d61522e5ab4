/*
 * Builds Camera2 objects for a session: a preview-template capture request that targets one
 * surface with the flash forced off, and a YUV_420_888 ImageReader sized to the frame size.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.graphics.ImageFormat
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.view.Surface

internal class CaptureRequestFactory {

    fun createPreviewRequest(
        device: CameraDevice,
        surface: Surface
    ): CaptureRequest {
        val outputs = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            .apply {
                addTarget(surface)
                set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

        return outputs.build()
    }

    companion object {

        /**
         * With maxImages set to 2, at most two images can be open at once. Acquiring another one
         * while both are unclosed throws IllegalStateException.
         */
        @JvmStatic
        fun createImageReader(frameSize: FrameSize) = ImageReader.newInstance(
            frameSize.width, frameSize.height,
            ImageFormat.YUV_420_888,
            2
        )
    }
}
