/*
 * Requests custom highlight views per item data and state from an optional provider, and serves
 * them once they are ready. updateElement records a CustomViewCallback in pendingRequests and asks
 * the provider. That callback later fills readyViews and clears the pending entry under the shared
 * lock, which is public so the callback can use it. showElement and hideElement do nothing.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.HighlightDrawerCallback
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewProvider
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleRequest
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class CustomViewElementsCache(
    private val customViewProvider: BarcodePickViewHighlightStyleCustomViewProvider?
) : BarcodePickElementsCache {

    private val cacheEnabled = false
    val lock = ReentrantReadWriteLock(true)
    val readyViews = mutableMapOf<ItemKey, StatusIconElement>()
    val pendingRequests = mutableMapOf<ItemKey, CustomViewCallback>()

    override fun getElements(data: String?, state: BarcodePickState, ignoredState: BarcodePickState?): StatusIconStyleProvider? {
        // Null data never has a view.
        if (data == null) {
            return null
        }

        lock.read {
            val icons = readyViews[ItemKey(data, state)]
            if (icons != null) {
                return icons
            }

            // When there is no other state to fall back to, a missing view yields null.
            if (ignoredState == null) {
                return null
            }

            // While the view for this state is still requested, reuse the one of the other state
            return when(pendingRequests[ItemKey(data, state)])  {
                null -> null
                else -> readyViews[ItemKey(data, ignoredState)]
            }
        }
    }

    override fun showElement(itemData: String?) {}

    override fun updateElement(itemData: String, s1: String?, state: BarcodePickState, whenDone: HighlightDrawerCallback) {
        val status = state

        // Without a provider, nothing is recorded and no request is made.
        val provider = customViewProvider ?: return
        lock.read {
            val key = ItemKey(itemData, status)
            if (cacheEnabled && (readyViews[key] != null || pendingRequests[key] != null)) {
                return
            }

            // The callback is registered before the provider is called, so a provider that answers
            // at once still finds and clears its pending entry.
            val callback = CustomViewCallback(this, key, whenDone)
            lock.write {
                pendingRequests[key] = callback
            }

            // The request carries the item data, the optional second string and the state.
            provider.customViewForRequest(
                BarcodePickViewHighlightStyleRequest(itemData, s1, status),
                callback
            )
        }
    }

    override fun hideElement(itemData: String?) {}
}
