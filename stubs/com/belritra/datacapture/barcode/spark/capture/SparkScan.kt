// Stand-in for the data capture SDK's SparkScan mode (closed SDK, not served). The mode keeps its
// settings and listeners; the engine that reads frames is not rebuilt, so results reach the
// listeners only through their callbacks.
package com.belritra.datacapture.barcode.spark.capture

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.core.data.FrameData
import java.util.concurrent.CopyOnWriteArraySet

class SparkScan @JvmOverloads constructor(settings: SparkScanSettings = SparkScanSettings()) {
    val listeners = CopyOnWriteArraySet<SparkScanListener>()

    var settings: SparkScanSettings = settings
        private set

    var isEnabled: Boolean = true

    @JvmOverloads
    fun applySettings(settings: SparkScanSettings, whenDone: Runnable? = null) {
        this.settings = settings
        whenDone?.run()
    }

    fun addListener(listener: SparkScanListener) {
        if (listeners.add(listener)) listener.onObservationStarted(this)
    }

    fun removeListener(listener: SparkScanListener) {
        if (listeners.remove(listener)) listener.onObservationStopped(this)
    }
}

interface SparkScanListener {
    fun onObservationStarted(sparkScan: SparkScan) = Unit

    fun onObservationStopped(sparkScan: SparkScan) = Unit

    fun onBarcodeScanned(sparkScan: SparkScan, session: SparkScanSession, data: FrameData?)

    fun onSessionUpdated(sparkScan: SparkScan, session: SparkScanSession, data: FrameData?) = Unit
}

class SparkScanSession(val newlyRecognizedBarcode: Barcode?, val allScannedBarcodes: List<Barcode> = listOfNotNull(newlyRecognizedBarcode))
