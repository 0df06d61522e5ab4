/*
 * Runs a three-second countdown and then makes the zoom info view invisible. Ticks do nothing.
 */
package com.miroro.diamond.barcode.view.ui

import android.os.CountDownTimer
import android.view.View

class ZoomInfoTimer(private val scanView: BarcodeScanView) : CountDownTimer(3000L, 3000L) {

    // hides the zoom info view
    override fun onFinish() {
        scanView.binding?.zoomInfo?.visibility = View.INVISIBLE
    }

    // no-op
    override fun onTick(p0: Long) {}

}
