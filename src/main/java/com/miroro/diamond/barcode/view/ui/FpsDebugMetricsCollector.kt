/*
 * Takes each debug-metrics update and logs its FPS. It stores the metrics on the scan view and
 * formats them into text in the collector's own context, then writes that text into the FPS debug
 * view.
 */
package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.view.model.BarcodeDebugMetrics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class FpsDebugMetricsCollector(private val scanView: BarcodeScanView) : FlowCollector<BarcodeDebugMetrics> {

    // collects the BarcodeDebugMetrics and shows FPS
    override suspend fun emit(metrics: BarcodeDebugMetrics) {
        Timber.d("Received metrics update: ${metrics.currentFps} FPS")
        scanView.debugMetrics = metrics
        val text = scanView.formatDebugMetrics(metrics)
        // Widget text must be set on the main thread, so only the view write switches to Main.
        withContext(Dispatchers.Main) {
            FpsDebugTextUpdate(scanView, text).run()
        }
    }
}
