/*
 * Turns an anchor and an offset into FrameLayout params for a control view. Gravity comes from the
 * anchor. The offset becomes margins on the sides that the anchor is measured from. Each offset is
 * converted to pixels using the matching container dimension and the display density.
 */
package com.belritra.datacapture.core.internal.module.ui.control.layout

import android.view.View
import android.widget.FrameLayout

import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.Size2
import com.belritra.datacapture.core.internal.sdk.extensions.displayDensity
import com.belritra.datacapture.core.internal.sdk.extensions.toGravity
import com.belritra.datacapture.core.internal.sdk.extensions.toPixels

internal class AnchorViewPositioner : ControlPositioner {

    fun positionView(
        view: View,
        anchor: Anchor,
        offset: PointWithUnit,
        containerSize: Size2
    ) {
        val context = view.context
        val displayDensity = context.displayDensity

        // Copying the existing params keeps the view's width and height.
        val params = FrameLayout.LayoutParams(view.layoutParams)
        params.gravity = anchor.toGravity()

        (offset.x to containerSize.width)
            .takeIf { startAnchors.contains(anchor) }
            ?.run { params.marginStart = first.toPixels(second, displayDensity).toInt() }

        (offset.x to containerSize.width)
            .takeIf { endAnchors.contains(anchor) }
            ?.run { params.marginEnd = first.toPixels(second, displayDensity).toInt() }

        (offset.y to containerSize.height)
            .takeIf { topAnchors.contains(anchor) }
            ?.run { params.topMargin = first.toPixels(second, displayDensity).toInt() }

        (offset.y to containerSize.height)
            .takeIf { bottomAnchors.contains(anchor) }
            ?.run { params.bottomMargin = first.toPixels(second, displayDensity).toInt() }

        // Setting layoutParams requests a new layout, and invalidate asks for a redraw.
        view.layoutParams = params
        view.invalidate()
    }

    companion object {
        /**
         * Left and centre columns put the x offset into marginStart; for example, BOTTOM_CENTER
         * uses marginStart. In right-to-left layouts, start is the right edge.
         */
        private val startAnchors = arrayOf(
            Anchor.TOP_LEFT,
            Anchor.TOP_CENTER,
            Anchor.CENTER_LEFT,
            Anchor.CENTER,
            Anchor.BOTTOM_LEFT,
            Anchor.BOTTOM_CENTER
        )
        /**
         * Right-column anchors put the x offset into marginEnd instead.
         */
        private val endAnchors = arrayOf(
            Anchor.TOP_RIGHT,
            Anchor.CENTER_RIGHT,
            Anchor.BOTTOM_RIGHT
        )
        /**
         * Only top-row anchors use topMargin for the y offset.
         */
        private val topAnchors = arrayOf(
            Anchor.TOP_RIGHT,
            Anchor.TOP_CENTER,
            Anchor.TOP_LEFT
        )
        /**
         * Centre and bottom rows put the y offset into bottomMargin; for example, CENTER uses
         * marginStart and bottomMargin. Each of the nine anchors listed falls in exactly one
         * horizontal set and one vertical set.
         */
        private val bottomAnchors = arrayOf(
            Anchor.CENTER_LEFT,
            Anchor.CENTER,
            Anchor.CENTER_RIGHT,
            Anchor.BOTTOM_LEFT,
            Anchor.BOTTOM_CENTER,
            Anchor.BOTTOM_RIGHT
        )
    }
}
