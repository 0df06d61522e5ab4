/*
 * Receives each barcode result from the view's BarcodeAnalyzer flow and turns it into UI state on
 * the BarcodeScanView. For each non-null result, it rebuilds the bounding-box config and maps the
 * barcodes with non-empty values into overlay data. It then passes that map to the results
 * listener and stops scanning in single mode. Last, on the main dispatcher, it redraws the preview
 * overlay and the triggered reticle. collectScanResults connects an analyzer's flow to one
 * collector and returns at once if there is no analyzer or the analyzer has no flow.
 */
package com.miroro.diamond.barcode.view.ui

import androidx.camera.view.PreviewView
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.view.model.BarcodeFrame
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.config.OsirisBoundingBoxConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import com.miroro.diamond.barcode.view.BarcodeAnalyzer

/**
 * Holds no state of its own, since every step reads and writes fields of view. Flow collection
 * calls emit for one result at a time, so those fields are never updated by two results at once.
 */
internal class ScanResultsCollector<T>(
    private val view: BarcodeScanView,
    private val previewView: PreviewView?,
    private val scope: CoroutineScope,
    private val overlay: PreviewOverlay?
) : FlowCollector<BarcodeResult?> {

    override
    suspend
    fun emit(value: BarcodeResult?) {
        handleBarcodeResult(value)
    }

    private suspend
    fun handleBarcodeResult(result: BarcodeResult?) {
        // Read before any other work, so the success callback goes to the listener that was set
        // when this result arrived.
        val listener = view.resultsListener

        result ?: return
        
        
        Timber.d("#######barcodescannerView boundingBoxType : ${view.boundingBoxType}")
        Timber.d("#######barcodescannerView boundingBoxShapeOption : ${view.shapeOption}")
        // Existing overlay data is kept, and new data is built from the view's title, image and
        // colours only when none exists. The shape falls back from shapeOption to boundingBoxShape
        // to RECTANGLE. The type falls back from boundingBoxType to defaultBoundingBoxType to
        // BOUNDING_BOX.
        view.boundingBoxConfig = OsirisBoundingBoxConfig(
            boundingBoxOverlayData = view.boundingBoxConfig?.boundingBoxOverlayData ?: BoundingBoxOverlayData(
                title = view.title,
                image = view.overlayImage,
                colorValue = view.boundingBoxColor,
                strokeValue = view.boundingBoxColor,
                titleBackgroundColor = view.titleBackgroundColor,
                titleColor = view.titleColor,
            ),
            fillColor = view.strokeColor,
            boundingBoxShape = view.shapeOption ?: view.boundingBoxShape ?: BoundingBoxShapeOption.RECTANGLE,
            boundingBoxType = view.boundingBoxType ?: view.defaultBoundingBoxType ?: BoundingBoxType.BOUNDING_BOX
        )

        // Update barcode overlay data
        view.barcodeOverlayMap = view.createBarcodeOverlayMapData(
            result.barcodeFrame.barcodes.filter { it.value.isNotEmpty() }.toList(),
            view.boundingBoxConfig
        )
        
        // toMap hands the view a snapshot copy, so later changes to barcodeOverlayMap do not
        // change what the overlay draws.
        view.setBbBarcodeOverlayMap(view.barcodeOverlayMap.toMap())

        // 1. Notify the listener captured at the start of this emission
        if (listener != null) {
            android.util.Log.e("BARCODE_COUNT_TEST", "LISTENER_CALLBACK: Calling onBarcodeSuccess with captured listener")
            listener.onBarcodeSuccess(setOf(result), view.barcodeOverlayMap)
        } else {
            android.util.Log.e("BARCODE_COUNT_TEST", "LISTENER_NULL: Listener was null when trying to notify, UI update skipped!")
        }

        // In single mode, scanning stops after the first delivered result and the tap-to-resume
        // view is shown. The log's first() calls need the frame to hold at least one barcode.
        if (view.scanMode == ScanMode.SINGLE) {
            Timber.d(
                "##### Single Scan mode - last scanned result is ${result.barcodeFrame.barcodes.first().format.name}" +
                        " ${result.barcodeFrame.barcodes.first().value}"
            )
            view.stopScanning()
            view.singleScanComplete = true
            view.showTapToResumeView(true)
        }

        // 2. Data Processing
        val updatedResult = BarcodeFrame(
            barcodes = result.barcodeFrame.barcodes.filter { it.value.isNotEmpty() }.toSet(),
            imageWidth = result.barcodeFrame.imageWidth,
            imageHeight = result.barcodeFrame.imageHeight,
            cropRect = result.barcodeFrame.cropRect,
            rotationDegrees = result.barcodeFrame.rotationDegrees,
            reticleRect = result.barcodeFrame.reticleRect
        )

        // 3. Preview overlay update
        previewView ?: return
        // A redraw needs both a config and a preview view. with(view) lets the view's
        // animateLayoutToSmoothDrawingTransitions run for this overlay before the update.
        view.boundingBoxConfig?.let {
            overlay?.run { with(view) { animateLayoutToSmoothDrawingTransitions(this@run) } }

            // Check if listener still exists before updating
            if (view.resultsListener != null) {
                // The listener is read again just before this block, so removing it after the
                // callback skips the redraw. The overlay update runs on the main thread.
                withContext(Dispatchers.Main) {
                    overlay ?: return@withContext
                    overlay.update(
                        previewView,
                        updatedResult,
                        it,
                        view.getBbBarcodeOverlayMap()
                    )
                }
            }
        }

        // Only the CENTER scan area switches the reticle to the triggered drawable, and nothing in
        // this code switches it back.
        if (view.scanArea == ScanArea.CENTER) {
            withContext(Dispatchers.Main) {
                view.updateReticleVisibility(true, R.drawable.reticle_vector_triggered)
            }
        }
    }
}

/**
 * Collects barcode scan results from the analyzer and hands them to a [BarcodeResultCollector].
 */
internal suspend fun BarcodeScanView.collectScanResults(
    scope: CoroutineScope,
    previewView: PreviewView,
    overlay: PreviewOverlay?,
) {
    // With no analyzer, nothing is collected. Otherwise collect suspends the caller for as long as
    // the flow runs and passes each emission to a single collector's emit.
    val analyzer: BarcodeAnalyzer = barcodeAnalyzer ?: return
    analyzer.barcodeResultFlow?.collect(
        ScanResultsCollector<BarcodeResult?>(
            view = this@collectScanResults,
            previewView = previewView,
            scope = scope,
            overlay = overlay,
        ),
    ) ?: return
}
