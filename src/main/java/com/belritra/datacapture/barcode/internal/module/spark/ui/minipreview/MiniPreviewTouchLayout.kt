/*
 * A transparent overlay whose touches go to a MiniPreviewTouchListener built from the container
 * and the state manager. The listener reports gestures through a GestureCallback, which reads this
 * layout's presenter when each gesture arrives.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.graphics.Color
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager

class MiniPreviewTouchLayout(
        container: RelativeLayout,
        stateManager: SparkScanStateManager
) : RelativeLayout(container.context) {

    private val touchListener: MiniPreviewTouchListener = MiniPreviewTouchListener(
        container.context,
        stateManager,
        container
    )

    var presenter: MiniPreviewCallback? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)

        touchListener.gestureCallback = GestureCallback(this)
        setOnTouchListener(touchListener)
    }

}
