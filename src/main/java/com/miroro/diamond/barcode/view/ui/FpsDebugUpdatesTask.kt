package com.miroro.diamond.barcode.view.ui

import kotlinx.coroutines.flow.sample
import timber.log.Timber

class FpsDebugUpdatesTask(private val scanView: BarcodeScanView) {
    // collects the sampled FPS debug metrics of the analyzer
    suspend fun run() {
        Timber.d("Starting FPS debug metrics collection")
        // Samples every 1 ms, keeping only the latest metrics per period; if the analyzer or its
        // flow is null, nothing is collected and this returns at once.
        scanView.barcodeAnalyzer?.debugMetricsFlow?.sample(1L)?.collect(
            FpsDebugMetricsCollector(scanView))
    }
}
