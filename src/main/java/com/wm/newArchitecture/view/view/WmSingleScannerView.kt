/*
 * Turns the continuous scanner view into a single-shot view: after the inherited handling of new
 * scan data runs, the camera is paused.
 */
package com.wm.newArchitecture.view.view

import android.content.Context

import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.sdk.WmScannerCore

class WmSingleScannerView(
    context: Context,
    scannerCore: WmScannerCore, scanLogger: WmLogHelper
) : WmContinuousScannerView(context, scannerCore, scanLogger) {

    init {
        this.scanLogger = scanLogger
        textView?.text = "WmSingleScannerView loaded"
    }

    override fun onNewScanDataReceived() {
        super.onNewScanDataReceived()
        // Pausing comes after super, so the inherited handling still runs for the scan that
        // arrived.
        scannerCore.pauseCamera()
    }

}
