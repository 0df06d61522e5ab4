/*
 * Receives one asynchronous custom-view response for an ItemKey and writes it into the owning
 * CustomViewElementsCache. Everything runs under the cache's write lock, including whenDone, so
 * the redraw callback sees the updated maps.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.HighlightDrawerCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewResponse
import kotlin.concurrent.write

internal class CustomViewCallback(
    private val cache: CustomViewElementsCache,
    private val key: ItemKey,
    private val whenDone: HighlightDrawerCallback
) : BarcodePickViewHighlightStyleCustomViewAsyncCallback {

    override fun onData(data: BarcodePickViewHighlightStyleCustomViewResponse?) {
        cache.lock.write {
            when {
                // A null response removes any earlier view for the key, so getElements stops
                // returning a stale view for it.
                data == null -> cache.readyViews.remove(key)
                else -> cache.readyViews[key] = StatusIconElement(
                    data.view,
                    data.statusIconStyle
                )
            }

            // Clearing the pending entry also ends getElements' fallback to the view of the other
            // state.
            cache.pendingRequests.remove(key)
            whenDone()
        }
    }
}
