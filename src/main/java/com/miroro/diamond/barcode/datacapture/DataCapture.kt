/*
 * Declares three suspending session-capture calls taking SessionCaptureData: enable returns a
 * status, start a StartSessionResult, and end returns nothing, taking a listener instead.
 */
package com.miroro.diamond.barcode.datacapture

import com.miroro.diamond.barcode.core.BarcodeDecoderOptions

interface DataCapture {
    suspend fun enableSessionCapture(sessionCaptureData: SessionCaptureData): DataCaptureStatus
    suspend fun startSessionCapture(sessionCaptureData: SessionCaptureData, barcodeDecoderOptions: BarcodeDecoderOptions): StartSessionResult
    suspend fun endSessionCapture(sessionCaptureData: SessionCaptureData, dataCaptureListener: DataCaptureListener)
}
