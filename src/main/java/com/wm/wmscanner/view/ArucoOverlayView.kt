/*
 * Wraps an inflated priority layout whose styling is applied off the main thread and then finished
 * on it. init must run before setOverlayConfig, because every child reference stays null until
 * then and each later access is null-safe, so a view built with only the one-argument constructor
 * ignores configuration. setOverlayConfig builds a content description on the IO dispatcher, then
 * switches to the main dispatcher to set descriptions, forward colors and width to the inner
 * OverlayView, and pick between a priority-badge look and a full-width look.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.react.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Custom view to create Dummy OverlayView of the XML
 */
class ArucoOverlayView :
    FrameLayout {

    private var overlayView: OverlayView? = null
    private var backgroundView: View? = null
    private var imgBackgroundView: View? = null
    private var priorityText: TextView? = null
    private var rightDummyView: View? = null
    private var previewContainer: View? = null
    /**
     * IO dispatcher with a SupervisorJob, so one failed launch does not cancel the scope or later
     * launches from setOverlayConfig.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Stroke width in pixels from a dimension resource, truncated by toInt; it is also reused as
     * the corner radius of the background view's border.
     */
    private val strokeWidth = resources.getDimension(R.dimen.margin_2_5dp).toInt()

    private var pickDefaultColor: Int = 0

    constructor(context: Context) : super(context) {}

    /**
     * This is the only constructor that calls init, so only views built through it have their
     * child views inflated and bound.
     */
    constructor(context: Context, pickDefaultColor: Int) : this(context) {
        this.pickDefaultColor = pickDefaultColor
        init()
    }

    /**
     * Initialise the XML
     */
    fun init() {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which the findViewById lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_priority_view, this)
        priorityText = findViewById(R.id.text_priority)
        overlayView = findViewById(R.id.overlay_view)
        backgroundView = findViewById(R.id.background_view)
        imgBackgroundView = findViewById(R.id.img_dummy_background)
        rightDummyView = findViewById(R.id.dummy_right_view)
        previewContainer = findViewById(R.id.preview_container)
    }

    /**
     * Function to apply the overlay config and the priority styling to the child views
     */
    fun setOverlayConfig(
        arucoOverlayConfig: ArucoOverlayConfig,
        priority: Int,
        percentWidth: Int,
        barcodeValue: String
    ) {
        // Every call starts a new coroutine; calls made in quick succession may finish in any
        // order, and the last one to reach the main thread wins.
        ioScope.launch {
            try {
                val layoutParams = overlayView?.layoutParams as? ConstraintLayout.LayoutParams
                val backgroundLayoutParams = backgroundView?.layoutParams as? ConstraintLayout.LayoutParams
                // For example, barcodeValue "123" and colorValue "#00FF00" give "123 + 00FF00"; a
                // null colorValue gives "123 + ".
                val overlayViewContentDesc: String = setOverlayViewTag(
                    arucoOverlayConfig,
                    barcodeValue
                )

                // All view properties are written inside this main-thread block, because Android
                // views may only be changed from the UI thread.
                withContext(Dispatchers.Main) {
                    previewContainer?.contentDescription = overlayViewContentDesc
                    previewContainer?.tag = overlayViewContentDesc
                    // The third argument repeats the config's progress bar color, so the inner
                    // overlay receives it both inside the config and on its own.
                    overlayView?.setViews(
                        arucoOverlayConfig, percentWidth, arucoOverlayConfig
                            .progressBarColor
                    )
                    overlayView?.contentDescription = overlayViewContentDesc
                    // Check if the priority is greater than 0
                    if (priority > 0) {
                        // Widen the view to 1.4 times its default width
                        this@ArucoOverlayView.scaleX = 1.4f
                        // scaleX stretches only the drawing around the pivot, not the measured
                        // width, so the badge views made visible here are drawn stretched as well.
                        this@ArucoOverlayView.enableDependentViews()
                        // Set the priority text view with the priority value
                        priorityText?.apply {
                            text = priority.toString()
                            contentDescription = priority.toString()
                        }
                        // Configure the background view with a GradientDrawable
                        backgroundView?.apply {
                            val shape = GradientDrawable()
                            shape.shape = GradientDrawable.RECTANGLE
                            shape.setStroke(strokeWidth, Color.WHITE)
                            // Clearing the outer view's background leaves only the white stroke
                            // borders visible.
                            this@ArucoOverlayView.setBackgroundColor(Color.TRANSPARENT)
                            shape.cornerRadius = strokeWidth.toFloat()
                            background = shape
                        }
                        // Configure the image background view with a GradientDrawable
                        imgBackgroundView?.apply {
                            val shape1 = GradientDrawable()
                            shape1.shape = GradientDrawable.RECTANGLE
                            shape1.setStroke(strokeWidth, Color.WHITE)
                            this@ArucoOverlayView.setBackgroundColor(Color.TRANSPARENT)
                            background = shape1
                        }
                    } else {
                        // Reset width to 100%
                        layoutParams?.matchConstraintPercentWidth = 1.0f
                        // Only the non-priority branch resets both width percentages to 1.0; a
                        // priority above zero leaves the percentages as they were.
                        backgroundLayoutParams?.matchConstraintPercentWidth = 1.0f
                    }
                }

            } catch (e: Exception) {
                // Overlay setup failures are ignored
            }
        }
    }

    /**
     * Makes the priority text, the background views and the right dummy view visible
     */
    private fun enableDependentViews() {
        priorityText?.visibility = VISIBLE
        backgroundView?.visibility = VISIBLE
        imgBackgroundView?.visibility = VISIBLE
        rightDummyView?.visibility = VISIBLE
    }

    /**
     * Function to generate overlay views contentDescription
     */
    private fun setOverlayViewTag(
        arucoOverlayConfig: ArucoOverlayConfig?,
        overlayString: String
    ): String {
        // Only a leading "#" is removed, so a value without one passes through unchanged.
        val contentDescription: String =
            arucoOverlayConfig?.colorValue?.removePrefix("#") ?: ""

        return "$overlayString + $contentDescription"
    }

    companion object
}
