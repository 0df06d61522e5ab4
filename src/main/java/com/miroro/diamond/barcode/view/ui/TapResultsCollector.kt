/*
 * Sends tapped barcodes from the overlay to a collector bound to this view; suspends while the
 * flow runs, and returns at once for a null overlay.
 */
package com.miroro.diamond.barcode.view.ui

import kotlinx.coroutines.CoroutineScope

internal suspend fun BarcodeScanView.collectTappedBarcodes(scope: CoroutineScope, overlay: PreviewOverlay?) {
    overlay?.barcodeResults?.collect(BarcodeTapCollector(scope = scope, view = this))
}
