package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData

class SingleBarcodeOverlayUpdate(
    private val scanView: BarcodeScanView,
    private val barcode: Barcode,
    private val data: BoundingBoxOverlayData
) {


    // updates the overlay style and the overlay data of a single barcode
    suspend fun run() {
        // Style is applied before the data, so the new overlay is drawn with the current colours,
        // label and image; the fill colour comes from strokeColor.
        scanView.binding?.boundingBoxCanvas?.updateBorderColor(scanView.boundingBoxColor)
        scanView.binding?.boundingBoxCanvas?.updateFillColor(scanView.strokeColor)
        scanView.binding?.boundingBoxCanvas?.updateTextLabel(scanView.title)
        scanView.binding?.boundingBoxCanvas?.updateBBImage(scanView.overlayImage)
        // Keyed by barcode value.
        scanView.binding?.boundingBoxCanvas?.updateSingleOverlayData(barcode.value, data)
    }
}
