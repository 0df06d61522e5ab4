package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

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

/**
 * Applies overlay colors/title from the view, pushes the updated overlay for a single barcode
 * to the view on the main thread and persists the overlay settings.
 */
internal suspend fun applySingleBarcodeOverlay(
    view: BarcodeScanView,
    data: BoundingBoxOverlayData,
    barcode: Barcode
) {
    Timber.d("""####### BarcodeScanView COLOR VALUE Yellow ${BoundingBoxColorOptions.YELLOW.colorHex} - vs  ${view.boundingBoxColor}""")
    // A selected marker color, when present, overrides both the stroke and bounding box colors;
    // otherwise each uses the view's own value.
    val updatedOverlayData = data.copy(
        title = view.title,
        image = view.tickmarkImage,
        strokeValue = view.selectedMarkerOptions?.colorHex ?: view.strokeColor,
        titleBackgroundColor = view.titleBackgroundColor,
        titleColor = view.highlightColor,
        colorValue = view.selectedMarkerOptions?.colorHex ?: view.boundingBoxColor
    )

    // The view is updated on the main thread first; persisting then runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        SingleBarcodeOverlayUpdate(view, barcode, updatedOverlayData).run()
    }
    view.settingsManager.updateSingleBarcodeOverlay(barcode, updatedOverlayData)
}
