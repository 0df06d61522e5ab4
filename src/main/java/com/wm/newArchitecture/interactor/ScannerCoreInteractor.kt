/*
 * Callbacks a scanner reports into: a decoded scan with symbology, time and optional capture
 * result, or an error code and message.
 */
package com.wm.newArchitecture.interactor

import com.belritra.datacapture.barcode.data.Symbology
import com.wm.newArchitecture.model.ScanResultEvent

interface ScannerCoreInteractor {
    fun onScanReceived(
        data: String?,
        type: String?,
        symbology: Symbology?,
        time: Long,
        captureResult: ScanResultEvent.CaptureResult?
    )

    fun onScanError(code: String?, message: String?)
}
