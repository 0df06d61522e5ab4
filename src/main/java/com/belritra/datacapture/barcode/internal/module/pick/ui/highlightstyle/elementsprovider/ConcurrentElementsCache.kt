/*
 * Supplies per-item highlight elements, an icon plus a brush, for barcode data in a pick state,
 * guarded by one fair read-write lock. showElement and hideElement add data to requestedItems and
 * remove it, under the write lock. getElements runs under the read lock: data in requestedItems
 * gets elements from buildElements, while other data and null data get the picked icon with the
 * default brush.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.HighlightDrawerCallback
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickBrush
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.EmptyIcon
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.NullBarcodePickBrush
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.SetBrush
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.brushprovider.DefaultBrushProvider
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider.BarcodePickIconProvider
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleAsyncProvider
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class ConcurrentElementsCache(
    provider: BarcodePickViewHighlightStyleAsyncProvider?,
    brushProvider: DefaultBrushProvider,
    private val iconProvider: BarcodePickIconProvider,
    private val cacheEnabled: Boolean
) : BarcodePickElementsCache {
    /**
     * The lock is fair, so waiting threads get it roughly in arrival order, and a steady stream of
     * getElements readers cannot starve the writers in showElement or hideElement.
     */
    private val lock = ReentrantReadWriteLock(true)
    /**
     * Holds the data strings currently shown. Membership decides whether getElements builds
     * highlight elements or falls back to picked elements.
     */
    private val requestedItems = HashSet<String>()
    private val stateElements = mutableMapOf<ItemStateKey, StateHighlightElements>()
    private val itemElements = mutableMapOf<ItemStateKey, StateHighlightElements>()
    private val pendingElements = mutableMapOf<ItemStateKey, StateHighlightElements>()

    private val brushProvider = brushProvider

    /**
     * ignoredState is not read here. For example, after showElement("A"), getElements("A", s) goes
     * through buildElements. After hideElement("A"), it returns the itemElements entry for (A, s)
     * if there is one, or else the picked icon with the default brush.
     */
    override fun getElements(data: String?, state: BarcodePickState, ignoredState: BarcodePickState?): StatusIconStyleProvider? {
        lock.read {
            return when {
                // Null data can have no entry in requestedItems or itemElements, so it gets the
                // state's picked icon and default brush.
                data == null -> StateHighlightElements(
                    iconProvider.getPickedIcon(state),
                    brushProvider.getBrush(state),
                    null
                )
                // The read lock is still held here, and buildElements relies on that.
                requestedItems.contains(data) -> buildElements(data, state)
                else -> itemElements[ItemStateKey(data, state)] ?: StateHighlightElements(
                        iconProvider.getPickedIcon(state),
                        brushProvider.getBrush(state),
                        null
                )
            }
        }
    }

    override fun showElement(data: String?) {
        lock.write {
            when {
                // Showing already shown data keeps it shown; the nested write lock is
                // reentrant, so this does not deadlock.
                data != null && requestedItems.contains(data) -> requestedItems.add(data)
                data != null -> lock.write { requestedItems.add(data) }
                else -> {}
            }
        }
    }

    /**
     * Null returns before any locking. Removing data that is not in the set leaves the set
     * unchanged.
     */
    override fun hideElement(data: String?) {
        if (data == null) {
            return
        }

        lock.write {
            requestedItems.remove(data)
        }
    }

    override fun updateElement(itemData: String, s1: String?, state: BarcodePickState, whenDone: HighlightDrawerCallback) {
    }

    /**
     * Called only from getElements while the read lock is held, so it reads the maps without
     * taking the lock again. A stored stateElements entry for the key wins over freshly built
     * elements.
     */
    private fun buildElements(itemData: String, state: BarcodePickState): StateHighlightElements {
        ItemStateKey(itemData, state).run {
            stateElements[this]?.let {
                return it
            }
        }

        // EmptyIcon marks a state with no highlight icon, and then the picked icon is used
        // instead. NullIcon is a different object and does not trigger this fallback.
        var icon = iconProvider.getHighlightIcon(state).takeIf { it != EmptyIcon } ?: iconProvider.getPickedIcon(state)
        val customBrush = brushProvider.brushForState(state)
        // Wrapping the result as SetBrush or NullBarcodePickBrush lets the next step compare it
        // against the single null brush object.
        val stateBrush: BarcodePickBrush = if (customBrush == null) NullBarcodePickBrush else SetBrush(customBrush)
        // Without a brush for this state, use the provider's default brush
        val brush = if (stateBrush == NullBarcodePickBrush) brushProvider.getBrush(state) else stateBrush

        return StateHighlightElements(
            icon,
            brush,
            null
        )
    }
}
