/*
 * A rounded frame that is invisible at first and shows a single toast message. It fades in when it
 * first appears. If it is already visible, it switches to full opacity at once.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belritra.datacapture.barcode.R
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewConstants

@SuppressLint("ViewConstructor")
internal class ToastLayout(
    context: Context
) : FrameLayout(context) {

    private val messageView: TextView

    init {
        inflate(context, R.layout.sc_spark_scan_toast_view, this)
        // RoundRectShape takes eight radii, an x and y pair for each corner, so all four corners
        // share one radius.
        val shape = RoundRectShape(FloatArray(8) { SparkScanViewConstants.corner.toFloat() }, null, null)
        background = ShapeDrawable(shape)
        visibility = View.INVISIBLE
        messageView = findViewById(R.id.toastText)
    }

    fun showMessage(text: String, color: Int, textColor: Int) {
        messageView.text = text
        (background as ShapeDrawable).paint.color = color
        messageView.setTextColor(textColor)
        // Fades in only from the invisible state. The visible state must be set before the fade
        // starts, or the rising alpha would not show.
        if (visibility == View.INVISIBLE) {
            alpha = 0f
            visibility = View.VISIBLE
            fadeTo(1f) { visibility = View.VISIBLE }
        } else {
            // Stops any fade still running so it cannot leave alpha part-way or fire its end
            // callback later.
            animate().cancel()
            alpha = 1f
            visibility = View.VISIBLE
        }
    }

    fun fadeTo(alpha: Float, onEnd: () -> Unit) {
        // setListener replaces the listener of the view's single animator, so only the latest
        // onEnd runs.
        animate().alpha(alpha).setListener(AnimationEndListener(onEnd))
    }
}
