package com.miroro.diamond.barcode.view.ui

import android.view.View

class TapToResumeViewTask(
    private val visible: Boolean,
    private val scanView: BarcodeScanView
) {

    // shows or hides the tap to resume view
    suspend fun show() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        scanView.binding?.tapToResumeScanning?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
