/*
 * Turns SparkScan capture callbacks into plain scan results for one ScanResultListener. Only
 * onBarcodeScanned acts: it takes the session's newly recognized barcode and drops it when it is
 * absent or its data is null or empty. Otherwise it passes on the data, a readable symbology name,
 * the current time and the symbology. Setting the listener replaces any earlier one, and scans
 * that arrive before it is set are dropped silently.
 */
package com.wm.newArchitecture.sdk.belritra.sparkScan

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.barcode.spark.capture.SparkScan
import com.belritra.datacapture.barcode.spark.capture.SparkScanListener
import com.belritra.datacapture.barcode.spark.capture.SparkScanSession
import com.belritra.datacapture.core.data.FrameData
import com.wm.wmscanner.util.BarcodeUtils

class SparkScanDataSource : SparkScanListener {
    private var listener: ScanResultListener? = null
    fun setScanListener(
        listener: ScanResultListener,
    ) {
        this.listener = listener
    }

    override fun onBarcodeScanned(
        sparkScan: SparkScan,
        session: SparkScanSession,
        data: FrameData?,
    ) {
        val barcode = session.newlyRecognizedBarcode
        if (barcode != null && isValidBarcode(barcode)) {
            // The Elvis fallback only satisfies the type, since isValidBarcode has already ruled
            // out null.
            val scanValue = barcode.data ?: ""
            val scanType = SymbologyDescription.create(barcode.symbology).readableName
            val time = BarcodeUtils.getCurrentTime()
            listener?.onScanResult(
                scanValue,
                scanType,
                time,
                barcode.symbology
            )
        }
    }

    override fun onSessionUpdated(
        sparkScan: SparkScan,
        session: SparkScanSession,
        data: FrameData?,
    ) {
        //No need to implement here, this method will be called after the scanning session is updated.
    }

    private fun isValidBarcode(barcode: Barcode): Boolean {
        return !barcode.data.isNullOrEmpty()
    }
}
