/*
 * Turns a pick brush into a HighlightDrawer with an anti-aliased fill paint and stroke paint. It
 * returns null when the brush has no concrete Brush, and passes the shadow providers through
 * unchanged.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import android.graphics.Paint
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.HighlightDrawer
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal fun BarcodePickBrush.toHighlightDrawer(
    shadows: List<HighlightDrawerShadowProvider>
): HighlightDrawer? {
    // For example, a NullBarcodePickBrush-style brush with no Brush yields null, so callers must
    // handle a missing drawer.
    val brush = asBrush() ?: return null

    val fillPaint = Paint()
    fillPaint.isAntiAlias = true
    fillPaint.color = brush.fillColor
    fillPaint.style = Paint.Style.FILL

    val strokePaint = Paint()
    strokePaint.isAntiAlias = true
    strokePaint.color = brush.strokeColor
    strokePaint.style = Paint.Style.STROKE
    // The stroke width is converted with pxFromDp before use as a paint width.
    strokePaint.strokeWidth = brush.strokeWidth.pxFromDp()

    return HighlightDrawer(fillPaint, strokePaint, shadows)
}
