/*
 * Logs each tapped barcode with its bounding-box overlay data and passes both to the scan view's
 * results listener, or logs a warning when no listener is set.
 */
package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class BarcodeTapCollector(
    scope: CoroutineScope,
    private val view: BarcodeScanView,
) : FlowCollector<Pair<Barcode, BoundingBoxOverlayData>> {
    /**
     * Called once for each value the flow emits, in the collecting coroutine, so a slow listener
     * delays handling of the next tap.
     */
    override suspend fun emit(value: Pair<Barcode, BoundingBoxOverlayData>) {
        val (barcode, boxOverlayData) = value
        Timber.d("####### BarcodeScanView barcode tapped: ${barcode.value} with overlay data: $boxOverlayData")
        // Warns when no results listener is set
        view.resultsListener?.onBarcodeTapped(barcode, boxOverlayData)
            ?: Timber.w("####### BarcodeScanView barcode tapped but no overlay data found for: ${barcode.value}")
    }
}
