package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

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
        tickmarkImage = view.tickmarkImage,
        strokeColor = view.selectedMarkerOptions?.colorHex ?: view.strokeColor,
        backgroundColor = view.titleBackgroundColor,
        defaultColor = view.highlightColor,
        boundingBoxColor = view.selectedMarkerOptions?.colorHex ?: view.boundingBoxColor
    )

    // The view is updated on the main thread first; persisting then runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        view.updateOverlayOnMain(barcode, updatedOverlayData)
    }
    view.settingsManager.updateSingleBarcodeOverlay(barcode, updatedOverlayData)
}
