package com.wm.newArchitecture.sdk.constellation

import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.BarcodeResultsListener

/**
 * Adapts the barcode view's listener callbacks onto WmConstellationCore; every callback is
 * forwarded, the error strings as integrator errors.
 */
class ConstellationBarcodeResultsListener(private val coreRef: WmConstellationCore)
  : BarcodeResultsListener {

    override fun onBarcodeSuccess(
      barcodeResults: Set<BarcodeResult>,
      boundingBoxOverlayMap: Map<String, BoundingBoxOverlayData>
    ) {
      coreRef.handleBarcodeSuccess(barcodeResults, boundingBoxOverlayMap)
    }

    /**
     * The view reports errors as event strings; the core gets them as integrator errors.
     */
    override fun onError(errors: List<String>) {
      coreRef.handleScanError(errors.mapTo(mutableListOf()) { WmBarcodeIntegratorError(it) })
    }

    override fun onBarcodeTapped(
      tappedBarcode: Barcode,
      boundingBoxOverlayData: BoundingBoxOverlayData
    ) {
      coreRef.handleBarcodeTapped(tappedBarcode, boundingBoxOverlayData)
    }
}
