/*
 * Resets the scan overlay on every emitted string and ignores the string itself. Each reset clears
 * the bounding boxes, empties the view's barcode overlay map and restores the reticle background.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class ScanningOverlayCollector(
    private val scope: CoroutineScope,
    private val overlay: PreviewOverlay?,
    private val scanView: BarcodeScanView,
    private val reticleView: View?
) : FlowCollector<String> {

    // clears the bounding boxes and the overlay map, then resets the view background
    override suspend fun emit(value: String) {
        // Once the given scope is cancelled, later emissions do nothing.
        if (!scope.isActive) return

        overlay?.clearBoundingBoxes(true)
        scanView.setBbBarcodeOverlayMap(emptyMap())
        reticleView?.background = scanView.reticleDrawable
    }
}
