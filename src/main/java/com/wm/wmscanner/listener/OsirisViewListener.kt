package com.wm.wmscanner.listener

import com.belritra.datacapture.barcode.data.Symbology
import com.wm.wmscanner.model.PayloadData

/**
 * Tracking ids link the start, stop and detection callbacks that belong to the same observed code.
 */
interface OsirisViewListener {
    // Callback when a tracking ID is observed (entering state)
    fun onObservationStarted(id: Long)

    // Callback when a tracking ID was observed but is now no longer (exiting state)
    fun onObservationStopped(id: Long)

    // Callback when a barcode has been detected.
    fun onBarcodeDetected(barcodeList: List<PayloadData>, barcodeData: Symbology, id: Long)

    /**
     * Unlike the other callbacks, this carries no tracking id or symbology, only the scanner's
     * error events.
     */
    fun onBarcodeScanError(barcodeList: List<String>)
}
