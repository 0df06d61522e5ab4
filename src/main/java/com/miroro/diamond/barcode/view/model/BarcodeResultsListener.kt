/*
 * Callback contract that hands decode errors, successful results and taps on a barcode back to the
 * caller.
 */
package com.miroro.diamond.barcode.view.model

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData

interface BarcodeResultsListener {
    fun onError(errors: List<String>) // list of events as string
    /**
     * Delivers the decoded results together with bounding box overlay data in a map with string
     * keys.
     */
    fun onBarcodeSuccess(
        barcodeResults: Set<BarcodeResult>,
        boundingBoxOverlayMap: Map<String, BoundingBoxOverlayData>
    )
    fun onBarcodeTapped(tappedBarcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData)
}
