// Stand-in for the data capture SDK's BarcodeCapture mode (closed SDK, not served). The mode keeps
// its settings, feedback and listeners; the engine that reads frames is not rebuilt, so results
// reach the listeners only through their callbacks.
package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.source.CameraSettings
import java.util.concurrent.CopyOnWriteArraySet

class BarcodeCapture private constructor(settings: BarcodeCaptureSettings) : DataCaptureMode {
    override var dataCaptureContext: DataCaptureContext? = null
        private set
    private val impl = NativeDataCaptureMode()
    val listeners = CopyOnWriteArraySet<BarcodeCaptureListener>()

    var settings: BarcodeCaptureSettings = settings
        private set

    var isEnabled: Boolean = true

    val feedback = BarcodeCaptureFeedback()

    override fun _setDataCaptureContext(context: DataCaptureContext?) {
        dataCaptureContext = context
    }

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = impl

    @JvmOverloads
    fun applySettings(settings: BarcodeCaptureSettings, whenDone: Runnable? = null) {
        this.settings = settings
        whenDone?.run()
    }

    fun addListener(listener: BarcodeCaptureListener) {
        if (listeners.add(listener)) listener.onObservationStarted(this)
    }

    fun removeListener(listener: BarcodeCaptureListener) {
        if (listeners.remove(listener)) listener.onObservationStopped(this)
    }

    companion object {
        @JvmStatic
        fun forDataCaptureContext(context: DataCaptureContext?, settings: BarcodeCaptureSettings) =
            BarcodeCapture(settings).also { context?.addMode(it) }

        @JvmStatic
        fun createRecommendedCameraSettings() = CameraSettings()
    }
}

class BarcodeCaptureFeedback {
    var success: Feedback = Feedback.defaultFeedback()
}

interface BarcodeCaptureListener {
    fun onObservationStarted(barcodeCapture: BarcodeCapture) = Unit

    fun onObservationStopped(barcodeCapture: BarcodeCapture) = Unit

    fun onBarcodeScanned(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData)

    fun onSessionUpdated(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData) = Unit
}

class BarcodeCaptureSession(val newlyRecognizedBarcode: Barcode?, val frameSequenceId: Long = 0)
