/*
 * Turns touch gestures on the mini preview into presenter calls: a click reports a tap, an upward
 * drag reports a swipe with true, and a downward drag reports a swipe with false.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import com.belritra.datacapture.barcode.internal.module.spark.ui.TouchGesture

class GestureCallback(val owner : MiniPreviewTouchLayout) : (TouchGesture) -> Unit {

    /**
     * callback for interaction with displayed mini preview from touch listener
     */
    override fun invoke(gesture: TouchGesture) {

        when (gesture) {
            // The presenter is read from the owner at each gesture, so it may be set after
            // construction. While it is null, gestures are dropped, and it must be a
            // SparkScanViewPresenter or the cast throws.
            TouchGesture.CLICK -> owner.presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewTapped() }
            TouchGesture.DRAG_UP -> owner.presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewSwiped(true) }
            TouchGesture.DRAG_DOWN -> owner.presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewSwiped(false) }
            else -> { }
        }
    }
}
