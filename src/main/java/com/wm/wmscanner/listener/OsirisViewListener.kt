package com.wm.wmscanner.listener

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology

/**
 * Tracking ids link the start, stop and detection callbacks that belong to the same observed code.
 */
interface OsirisViewListener {
    // Callback when a tracking ID is observed (entering state)
    fun onObservationStarted(id: Long)

    // Callback when a tracking ID was observed but is now no longer (exiting state)
    fun onObservationStopped(id: Long)

    // Callback when a barcode has been detected.
    fun onBarcodeDetected(barcodeList: List<Barcode>, barcodeData: Symbology, id: Long)

    /**
     * Unlike the other callbacks, this carries no tracking id or symbology, only the barcodes
     * involved.
     */
    fun onBarcodeScanError(barcodeList: List<Barcode>)
}
