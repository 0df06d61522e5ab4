/*
 * Deferred action that puts a control's view into a layout. It sets anchor-based params from the
 * layout's current size, detaches the view from any old parent, then adds it. The argument passed
 * to invoke is ignored; the layout given at construction is used.
 */
package com.belritra.datacapture.core.internal.module.ui.control.layout

import android.view.ViewGroup

import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.Size2
import com.belritra.datacapture.core.ui.control.Control

class AddControlToLayoutAction(
    private val control: Control,
    private val layout: ControlLayout,
    private val anchor: Anchor,
    private val offset: PointWithUnit,
) : (ControlLayout) -> Unit {

    override fun invoke(it: ControlLayout) {
        val view = control.get_view()
        // Throws ClassCastException if the layout uses a different positioner type.
        val positioner = layout.positioner as AnchorViewPositioner
        val size = Size2(layout.width.toFloat(), layout.height.toFloat())

        positioner.positionView(view, anchor, offset, size)
        (view.parent as? ViewGroup)?.removeView(view)
        // Passes on the params that positionView just set.
        layout.addView(view, view.layoutParams)
    }
}
