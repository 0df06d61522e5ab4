/*
 * Turns the listener-based RecognizerRunner calls into calls that return a value through the core
 * await helper, which passes each ScanResultListener result to its callback.
 */
package com.belritra.datacapture.id.internal.module

import android.graphics.Bitmap
import com.microblink.blinkid.directApi.RecognizerRunner
import com.microblink.blinkid.hardware.orientation.Orientation
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.view.recognition.ScanResultListener
import com.belritra.datacapture.core.internal.sdk.await

internal fun RecognizerRunner.recognizeBitmap(
    bitmap: Bitmap,
    orientation: Orientation
): BlinkIdResult? = await { cb ->
    recognizeBitmap(bitmap, orientation, ScanResultListener { result ->
        cb(result)
    })
}

/**
 * Only a READY runner is given the image; in any other state no recognition starts and the
 * callback is never invoked.
 */
internal fun RecognizerRunner.recognizeImage(inputImage: InputImage): BlinkIdResult? = await { cb ->
    when (currentState) {
        RecognizerRunner.State.READY -> {
            recognizeVideoImage(inputImage, ScanResultListener { result ->
                cb(result)
            })
        }
        else -> Unit
    }
}
