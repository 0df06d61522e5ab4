package com.wm.newArchitecture.sdk.constellation

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.view.model.BarcodeResultsListener

/**
 * Adapts the barcode view's listener callbacks onto WmConstellationCore; every callback is
 * forwarded unchanged, with no filtering of the nullable entries.
 */
class ConstellationBarcodeResultsListener(private val coreRef: WmConstellationCore)
  : BarcodeResultsListener {

    override fun onBarcodeSuccess(
      barcodeResults: Set<Barcode?>,
      boundingBoxOverlayMap: Map<String?, BoundingBoxOverlayData?>
    ) {
      coreRef.handleBarcodeSuccess(barcodeResults, boundingBoxOverlayMap)
    }

    /**
     * Errors are passed through as the same mutable list, so changes made by the core are visible
     * to the caller.
     */
    override fun onError(errors: MutableList<WmBarcodeIntegratorError?>) {
      coreRef.handleScanError(errors)
    }

    override fun onBarcodeTapped(
      tappedBarcode: Barcode,
      boundingBoxOverlayData: BoundingBoxOverlayData
    ) {
      coreRef.handleBarcodeTapped(tappedBarcode, boundingBoxOverlayData)
    }
}
