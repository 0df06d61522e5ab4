/*
 * Shows a rounded overlay box with an optional image and a horizontal progress bar. setViews is
 * the single public entry. Under a lock it tags the image with the overlay color, hands the image
 * to ImageFetch, configures the progress bar through setProgressView, then paints the container
 * background. The layout is inflated once at construction, and the stroke, radius and bar
 * thickness are read from dimension resources at the same time.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ImageFetch

class OverlayView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {
    /**
     * Fallback color for overlay colors passed to parseColor; it is private and never reassigned,
     * so it is 0.
     */
    private var pickDefaultColor = 0
    private var previewContainer: ConstraintLayout? = null
    private var imgOverlay: ImageView? = null
    /**
     * Guards setViews so concurrent calls on one instance apply their changes one after another.
     */
    private val lock = Any()
    private val strokeSize = resources.getDimension(R.dimen.margin_2_5dp).toInt()
    private val radius = resources.getDimension(R.dimen.margin_3dp).toInt()
    private val progressBarSize = resources.getDimension(R.dimen.margin_1dp).toInt()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_overlay_view, this)
        imgOverlay = findViewById(R.id.img_overlay)
        previewContainer = findViewById(R.id.preview_container)
    }

    /**
     * Shared by both progress bar layers, so track and fill get the same corner radius.
     */
    private fun createRoundedRectangleDrawable(
        stroke: Int, radius: Int,
        backgroundColor: Int, strokeColor: Int
    ): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setStroke(stroke, strokeColor)
        shape.setColor(backgroundColor)
        shape.cornerRadius = radius.toFloat()
        return shape
    }

    private fun setProgressView(mValue: Int, mProgressBarColor: String?) {
        val progressView = findViewById<ProgressBar>(R.id.progressBar)

        //if `mValue` will be 0 or 100, or there is no color, no need to show progressbar, just hide it
        if (mValue == 0 || mValue == 100 || mProgressBarColor == null) {
            progressView?.visibility = View.GONE
            return
        }

        val progressColor = BarcodeUtils.parseColor(mProgressBarColor, 0)
        val progressDrawable = createRoundedRectangleDrawable(
            progressBarSize, radius, progressColor, progressColor
        )

        // Wrapping the fill in a ClipDrawable anchored at START lets its level reveal it from the
        // left edge.
        val progress = ClipDrawable(
            progressDrawable, Gravity.START,
            ClipDrawable.HORIZONTAL
        )
        // White track with a border in the progress color, drawn beneath the clipped fill.
        val background = createRoundedRectangleDrawable(
            progressBarSize, radius, Color.WHITE, progressColor
        )
        progressView?.contentDescription = mValue.toString()
        progressView?.progressDrawable = LayerDrawable(
            arrayOf<Drawable>(
                background, progress
            )
        )
        progressView?.progress = mValue
        // ClipDrawable levels run from 0 to 10000, so scaling by 100 maps a value of 0-100 onto
        // that range; 40 gives 4000, showing the left 40 percent of the fill.
        progress.level = 100 * mValue
        progress.invalidateSelf()
    }

    fun setViews(overlayConfig: ArucoOverlayConfig, progressValue: Int, progressColor: String?) {
        synchronized(lock) {
            // "#00FF00" becomes "00FF00"; a null color gives an empty tag.
            val tag = overlayConfig.colorValue?.removePrefix("#").orEmpty()
            imgOverlay?.contentDescription = tag
            imgOverlay?.tag = tag
            ImageFetch.setImage(overlayConfig, imgOverlay)
            setProgressView(progressValue, progressColor)

            val overlayColor = BarcodeUtils.parseColor(overlayConfig.colorValue, pickDefaultColor)
            val strokeColor = BarcodeUtils.parseColor(overlayConfig.strokeValue, pickDefaultColor)
            // The container's rounded fill uses strokeSize, not radius, as its corner radius.
            previewContainer?.let { container ->
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(overlayColor)
                shape.cornerRadius = strokeSize.toFloat()
                shape.setStroke(strokeSize, strokeColor)
                container.background = shape
            }
        }
    }

    companion object
}
