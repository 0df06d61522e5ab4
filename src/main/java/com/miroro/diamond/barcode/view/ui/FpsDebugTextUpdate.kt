package com.miroro.diamond.barcode.view.ui

class FpsDebugTextUpdate(
    private val scanView: BarcodeScanView,
    private val text: String
) {
    // updates the FPS debug text
    suspend fun run() {
        // Does nothing when the binding or the debug view is null.
        scanView.binding?.fpsDebugView?.text = text
    }
}
