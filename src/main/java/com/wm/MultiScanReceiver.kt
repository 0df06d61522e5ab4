package com.wm

import android.content.Context
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.ScannerOutput
import com.wm.wmscanner.modes.ScanMessage

/**
 * Callbacks for multi-barcode scanning, keyed by view id where one is passed.
 */
interface MultiScanReceiver {
    fun onBarcodeTapped(context: Context?,scan: ScannerOutput)
    fun onScanMessageSent(context: Context?, id: Int, scanMessage: ScanMessage)
    /***
     * Must define the behavior when all possible barcodes are detected in a frame
     */
    fun onMultiScanReceived(context: Context?, scan: ScannerOutput)
    fun onScanError(context: Context?, scanError: ScannerError)
    /**
     * Reported with the id of the scanner whose camera went idle, so several scanners can share
     * one receiver.
     */
    fun cameraIdleDetected(context: Context?, id: Int)
}
