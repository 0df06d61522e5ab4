/*
 * Shows or hides the FPS debug view; GONE frees its layout space, and a missing binding changes
 * nothing.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.View

class FpsDebugViewVisibilityTask(
    private val scanView: BarcodeScanView,
    private val visible: Boolean
) {

    // sets visibility of the FPS debug view
    suspend fun run() {
        scanView.binding?.fpsDebugView?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
