/*
 * Bundles an optional state string with optional highlight and pick-action callbacks from the
 * barcode pick library; all three default to null.
 */
package com.wm.wmscanner.model

import com.belritra.datacapture.barcode.pick.capture.BarcodePickActionCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback

data class PickViewStyle (
    val arucoPickState: String? = null,
    val highlightCallback: BarcodePickViewHighlightStyleCustomViewAsyncCallback? = null,
    val pickActionCallback: BarcodePickActionCallback? = null
)
