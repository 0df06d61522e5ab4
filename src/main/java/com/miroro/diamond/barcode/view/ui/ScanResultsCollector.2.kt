package com.miroro.diamond.barcode.view.ui

import androidx.camera.view.PreviewView
import com.miroro.diamond.barcode.view.BarcodeAnalyzer
import kotlinx.coroutines.CoroutineScope

/**
 * Collects barcode scan results from the analyzer and hands them to a [BarcodeResultCollector].
 */
internal suspend fun BarcodeScanView.collectScanResults(
    scope: CoroutineScope,
    previewView: PreviewView,
    overlay: PreviewOverlay?,
) {
    // With no analyzer there is nothing to collect, so this returns at once.
    val analyzer: BarcodeAnalyzer = analyzer ?: return
    // Collection suspends until the flow completes or the scope is cancelled; a null flow returns
    // without collecting anything.
    analyzer.barcodeResultFlow?.collect(
        BarcodeResultCollector(
            view = this@collectScanResults,
            previewView = previewView,
            scope = scope,
            overlay = overlay,
        ),
    ) ?: return
}
