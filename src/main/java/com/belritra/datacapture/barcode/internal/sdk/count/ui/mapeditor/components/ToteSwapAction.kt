/*
 * Callable action that swaps the touched tote handle's index with the target index, then clears
 * the view's touch and drag state.
 */
package com.belritra.datacapture.barcode.internal.sdk.count.ui.mapeditor.components

internal class ToteSwapAction(
    private val view: BinsView,
    var toteHandle: BinsView.TouchedElement.ToteHandle,
    private val targetIndex: Int,
) : () -> Unit {
    override fun invoke() {
        view.swapToteIndex(toteHandle.index, targetIndex)
        view.touchedElement = BinsView.TouchedElement.Nothing
        view.dragTarget = null
    }
}
