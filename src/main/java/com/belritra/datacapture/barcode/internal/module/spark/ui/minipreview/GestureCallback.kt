package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import com.belritra.datacapture.barcode.internal.module.spark.ui.TouchGesture

class GestureCallback(val owner : MiniPreviewTouchLayout) : (TouchGesture) -> Unit {

    /**
     * callback for interaction with displayed mini preview from touch listener
     */
    override fun invoke(gesture: TouchGesture) {

        // gestures are matched by their position in TouchGesture
        when (gesture.ordinal) {
            1 -> owner.presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewTapped() }
            6 -> owner.presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewSwiped(true) }
            7 -> owner.presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewSwiped(false) }
            else -> { }
        }
    }
}
