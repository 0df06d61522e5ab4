/*
 * Sealed set of scan outcomes, so a when over ScannerEvent covers exactly success and failure.
 */
package com.wm.newArchitecture.interactor

import com.wm.newArchitecture.model.ScanResultEvent

sealed class ScannerEvent{
    /**
     * All fields may be null except the scan timestamp.
     */
    data class ScanSuccess(
        val type: String?,
        val value: String?,
        val barcodeScannedTime: Long,
        val decodedQRCode: Map<*, *>?,
        val idCaptureResult: ScanResultEvent.CaptureResult?,
    ) : ScannerEvent()

    data class ScanFailure(
        val code: String?,
        val description: String?,
    ) : ScannerEvent()
}
