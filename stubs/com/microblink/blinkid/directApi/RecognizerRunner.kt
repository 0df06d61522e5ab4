// Stand-in for the closed BlinkID SDK's RecognizerRunner (not served; see MicroblinkSDK).
package com.microblink.blinkid.directApi

import android.content.Context
import android.graphics.Bitmap
import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.hardware.orientation.Orientation
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.metadata.MetadataCallbacks
import com.microblink.blinkid.view.recognition.ScanResultListener

fun interface DirectApiErrorListener {
    fun onRecognizerError(error: Throwable)
}

class RecognizerRunner private constructor() {
    enum class State { OFFLINE, READY, WORKING }

    var currentState: State = State.OFFLINE
        private set

    fun initialize(context: Context, bundle: RecognizerBundle, listener: DirectApiErrorListener) {
        currentState = State.READY
    }

    fun setMetadataCallbacks(callbacks: MetadataCallbacks) = Unit

    /**
     * Neither recognize call ever invokes its listener here; BlinkID calls onScanningDone once a
     * frame is processed.
     */
    fun recognizeBitmap(bitmap: Bitmap, orientation: Orientation, listener: ScanResultListener) = Unit

    fun recognizeVideoImage(image: InputImage, listener: ScanResultListener) = Unit

    fun resetRecognitionState(hardReset: Boolean) = Unit

    fun cancel() = Unit

    fun terminate() {
        currentState = State.OFFLINE
    }

    companion object {
        private val instance = RecognizerRunner()

        @JvmStatic
        fun getSingletonInstance() = instance
    }
}
