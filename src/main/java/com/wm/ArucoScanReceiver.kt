/*
 * Callback contract a scanner calls with each received scan output, each item picked or unpicked,
 * and each scan error; the Context may be null.
 */
package com.wm

import android.content.Context
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.ScannerOutput

interface ArucoScanReceiver {
    fun onArucoScanReceived(context: Context?, scannerOutput: ScannerOutput)
    fun onItemPicked(context: Context?, scannerOutput: ScannerOutput)
    fun onItemUnPicked(context: Context?, scannerOutput: ScannerOutput)
    fun onScanError(context: Context?, scanError: ScannerError)
}
