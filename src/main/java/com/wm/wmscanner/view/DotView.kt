/*
 * Draws a white filled circle by giving the view an oval GradientDrawable background and forcing
 * its measured size to 40 dp square, whatever the parent requests.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

internal class DotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    init {
        val drawable = GradientDrawable().apply {
            color = ColorStateList.valueOf(getDotColor())
            shape = GradientDrawable.OVAL
        }

        background = drawable
    }

    /**
     * Lazy, so the dp conversion runs on first read in onMeasure rather than at construction; at
     * density 2.0 it gives 80 px.
     */
    private val size by lazy {
        fromDpToPx(40f).toInt()
    }

    @ColorInt
    private fun getDotColor(): Int {
        return ContextCompat.getColor(context, android.R.color.white)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both incoming specs are discarded and replaced with EXACTLY specs, so parent constraints
        // never change the dot's size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )
    }

    private fun fromDpToPx(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
    }

    companion object
}
