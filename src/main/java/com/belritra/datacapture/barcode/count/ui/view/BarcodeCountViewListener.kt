/*
 * Defines the callbacks a BarcodeCountView makes for taps on tracked barcodes in four states, and
 * brush queries for three of those states. Every method has a default body, so implementers
 * override only what they need. Tap defaults do nothing and brush defaults return null.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

interface BarcodeCountViewListener {

    fun onRecognizedBarcodeTapped(
        view: BarcodeCountView,
        trackedBarcode: TrackedBarcode
    ) { }

    fun onRecognizedBarcodeNotInListTapped(
        view: BarcodeCountView,
        trackedBarcode: TrackedBarcode
    ) { }

    fun onUnrecognizedBarcodeTapped(
        view: BarcodeCountView,
        trackedBarcode: TrackedBarcode
    ) { }

    /**
     * Filtered barcodes get a tap callback here but no brush method.
     */
    fun onFilteredBarcodeTapped(
        view: BarcodeCountView,
        filteredBarcode: TrackedBarcode
    ) { }

    fun brushForRecognizedBarcode(
        view: BarcodeCountView,
        trackedBarcode: TrackedBarcode
    ): Brush? = null

    fun brushForRecognizedBarcodeNotInList(
        view: BarcodeCountView,
        trackedBarcode: TrackedBarcode
    ): Brush? = null

    fun brushForUnrecognizedBarcode(
        view: BarcodeCountView,
        trackedBarcode: TrackedBarcode
    ): Brush? = null
}
