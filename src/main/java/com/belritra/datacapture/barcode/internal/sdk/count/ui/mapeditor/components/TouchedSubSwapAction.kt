/*
 * Callable action that swaps the touched sub's index with the target only when shouldSwap is set,
 * then always clears touch and drag state and redisplays tote subs.
 */
package com.belritra.datacapture.barcode.internal.sdk.count.ui.mapeditor.components

internal class TouchedSubSwapAction(
    private val shouldSwap: Boolean,
    private val view: BinsView,
    var subHandle: BinsView.TouchedElement.SubHandle,
    private val targetIndex: Int
) : () -> Unit {
    override fun invoke() {
        if (shouldSwap) {
            view.swapSubIndex(subHandle.index, targetIndex)
        }
        view.touchedElement = BinsView.TouchedElement.Nothing
        view.dragTarget = null
        view.displayToteSubs()
    }
}
