/*
 * Bridges a CameraX still capture to a suspended coroutine, resuming it with the bitmap and its
 * rotation in degrees, or with the capture exception.
 */
package com.miroro.diamond.sdk.capture.core.camera

import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class StillImageCaptureCallback(
    private val continuation: Continuation<Pair<Bitmap, Float>?>
) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        val bitmap = image.toBitmap()
        continuation.resume(Pair(bitmap, image.imageInfo.rotationDegrees.toFloat()))
        // Closed only after conversion, since the bitmap is read from the image.
        image.close()
    }

    override fun onError(exception: ImageCaptureException) {
        continuation.resumeWithException(exception)
    }
}
