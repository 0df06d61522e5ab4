/*
 * Places the exit button next to the shutter button, which it finds by
 * ShutterButtonDefaults.viewId, inside a RelativeLayout parent. Each call replaces the button's
 * layout params. The parent's current size picks a spot either to the right of the shutter or
 * above it. Margins come from lazily evaluated providers shared by all instances.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.ui.shutterbutton.ShutterButtonDefaults
import com.belritra.datacapture.barcode.internal.module.ui.viewpositioner.ViewPositioner

internal class ExitButtonPositioner : ViewPositioner {

    companion object {

        /**
         * Evaluated once on first use, then shared by every positioner.
         */
        private val bottomMargin = lazy(BottomMarginProvider)

        private val leftMargin = lazy(LeftMarginProvider)
    }

    override fun positionView(view: View, parent: ViewGroup) {
        with(view as ExitButtonLayout) {
            parent as RelativeLayout
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Portrait or square takes this branch; a parent not yet laid out reports 0 by 0 and
            // also lands here. Aligning top and bottom with the shutter gives the button the
            // shutter's height, and centre-vertical gravity centres its content within it.
            if (parent.height >= parent.width) {
                gravity = Gravity.CENTER_VERTICAL
                ShutterButtonDefaults.viewId.run {
                    params.addRule(RelativeLayout.ALIGN_TOP, value)
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, value)
                    params.addRule(RelativeLayout.RIGHT_OF, value)
                }
                params.setMargins(leftMargin.value, 0, 0, 0)
            } else {
                // Landscape: the button takes the shutter's width and sits 54 dp above it.
                gravity = Gravity.CENTER_HORIZONTAL
                ShutterButtonDefaults.viewId.run {
                    params.addRule(RelativeLayout.ALIGN_LEFT, value)
                    params.addRule(RelativeLayout.ALIGN_RIGHT, value)
                    params.addRule(RelativeLayout.ABOVE, value)
                }
                params.setMargins(0, 0, 0, bottomMargin.value)
            }
            layoutParams = params
        }
    }
}
