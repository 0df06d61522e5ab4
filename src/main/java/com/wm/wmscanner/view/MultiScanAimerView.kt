/*
 * Draws a 200 dp square aimer: four rounded corner brackets stroked in white, plus a translucent
 * 12 dp dot at the centre. The bracket path is built once during construction from size, so size
 * and radius must be initialised before path. onMeasure forces the view to exactly size, which
 * keeps the path and the centre coordinates matching the view bounds.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.wm.wmscanner.react.R

internal class MultiScanAimerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val size = fromDpToPx(200f)
    private val radius = fromDpToPx(12f)
    private val path = createPath()
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.white_20)
    }
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = fromDpToPx(4f)
        color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawPath(path, strokePaint)
        canvas.drawCircle(size / 2, size / 2, radius, fillPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY)
        )
    }

    private fun fromDpToPx(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
    }

    private fun createPath(): Path {
        val path = Path()
        // Splits the square into a 6 by 6 grid, and each corner arc spans two cells; at density
        // 2.0, size is 400 px and a section is about 66.7 px.
        val section = size / 6
        // Half of the 4 dp stroke width, so a stroke centred on the path stays inside the view.
        val inset = fromDpToPx(4f) / 2

        val rect = RectF(
            inset,
            inset,
            2 * section - inset,
            2 * section - inset
        )

        // the top left corner
        path.moveTo(inset, 2 * section)
        // Because forceMoveTo is false, a straight line is drawn up to the arc's start at its left
        // midpoint before the arc curves to the top edge.
        path.arcTo(rect, 180f, 90f)
        path.lineTo(2 * section, inset)
        // moveTo leaves the middle third of each edge undrawn, and the next segment ends exactly
        // at the following arc's start point.
        path.moveTo(4 * section, inset)
        path.lineTo(5 * section, inset)

        // the top right corner
        rect.offset(4 * section, 0f)
        path.arcTo(rect, 270f, 90f)
        path.lineTo(6 * section - inset, 2 * section)
        path.moveTo(6 * section - inset, 4 * section)
        path.lineTo(6 * section - inset, 5 * section)

        // the bottom right corner
        rect.offset(0f, 4 * section)
        path.arcTo(rect, 0f, 90f)
        path.lineTo(4 * section, 6 * section - inset)
        path.moveTo(2 * section, 6 * section - inset)
        path.lineTo(1 * section, 6 * section - inset)

        // the bottom left corner
        rect.offset(-4 * section, 0f)
        path.arcTo(rect, 90f, 90f)
        path.lineTo(inset, 4 * section)

        return path
    }

    companion object
}
