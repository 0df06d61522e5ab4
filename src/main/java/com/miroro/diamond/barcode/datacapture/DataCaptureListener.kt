/*
 * Callback that receives a DataCaptureStatus and is passed to endSessionCapture.
 */
package com.miroro.diamond.barcode.datacapture

interface DataCaptureListener {
    fun getStatus(dataCaptureStatus: DataCaptureStatus)
}
