/*
 * Delegate that answers a barcode pick view's highlight style requests, replying asynchronously
 * through the supplied callback instead of returning a value.
 */
package com.wm

import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleRequest

interface PickProviderListener {

    fun onStyleForRequestReceived(
        request: BarcodePickViewHighlightStyleRequest,
        callback: BarcodePickViewHighlightStyleCustomViewAsyncCallback
    )
}
