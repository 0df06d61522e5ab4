/*
 * Forwards the newest frame from an ImageReader to the state machine and closes it once the
 * dispatch returns. When acceptingImages is false, frames are still acquired and then closed, so
 * the reader keeps draining.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.media.Image
import android.media.ImageReader
import android.util.Log

internal class ImageForwardingListener(
    val callback: CameraApiMarker
) : ImageReader.OnImageAvailableListener {
    var acceptingImages = true
    var bufferCounter = 0
    override fun onImageAvailable(reader: ImageReader) {
        // This method is never called concurrently.
        try {
            // acquireLatestImage discards older queued images and returns null when nothing new is
            // available.
            val image: Image = reader.acquireLatestImage() ?: return

            if (!acceptingImages) {
                image.close()
                return
            }

            // use closes the image even if dispatch throws, which frees its slot in the reader.
            image.use {
                (callback as CameraStateMachine).dispatch(it)
            }
            return
        } catch (e: IllegalStateException) {
            // No image buffer was available.
        }
        // Only every 30th failure is logged.
        if (bufferCounter == 0) {
            Log.i(
                "sdc-core",
                "No buffer available for next image."
            )
        }

        // The counter cycles from 0 to 29, so the message is logged on the 1st, 31st, 61st and
        // later failures in that pattern.
        bufferCounter =
            (bufferCounter + 1) % 30
    }
}
