/*
 * Draws an AR overlay box, with an optional title label, over one barcode in a multi-scan view and
 * reports taps on it. Only the two-argument constructor inflates the layout and caches its child
 * views. setOverlayConfig then sizes and colors those views on the main thread from the overlay
 * data. setOverlayClickListener stores the listener and barcode that a tap later passes on. Colors
 * missing from the data fall back to pickDefaultColor, while the title text falls back to black.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.wm.MultiScanOverlayListener
import com.wm.wmscanner.model.AROverlayData
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View class to control Overlay for barcode detection on MultiScanner
 */
class MultiscannerOverlayView
    : FrameLayout, View.OnClickListener {
    // Both stay null until setOverlayClickListener runs, so a tap before then does nothing.
    private var overlayClickListener: MultiScanOverlayListener? = null
    private var trackedBarcode: TrackedBarcode? = null
    private var previewContainer: ConstraintLayout? = null
    private var titleText: AppCompatTextView? = null
    private var imgOverlay: ImageView? = null
    private var imgBackground: View? = null
    // Fallback color for the background, fill and stroke; it stays 0 when the one-argument
    // constructor is used.
    private var pickDefaultColor = 0
    // SupervisorJob keeps the scope usable after a failed child, so one failing setOverlayConfig
    // call does not cancel later ones.
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Does not call init, so no layout is inflated and every cached view stays null; the ?. calls
    // in setOverlayConfig then change nothing.
    constructor(context: Context) : super(context)
    constructor(context: Context, pickDefaultColor: Int) : this(context) {
        this.pickDefaultColor = pickDefaultColor
        init()
    }

    private fun init() {
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // findViewById lookups below search them.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.multiscanner_overlay_view, this)
        previewContainer = view.findViewById(R.id.preview_container)
        titleText = view.findViewById(R.id.title_text)
        imgOverlay = view.findViewById(R.id.img_overlay)
        imgBackground = view.findViewById(R.id.img_background)
        setOnClickListener(this)
    }

    fun setOverlayConfig(
        overlayData: AROverlayData?,
        barcodeValue: String?, width: Int, height: Int
    ) {
        // Nothing to draw until the overlay has a size
        if (width == 0 || height == 0) return
        // The work starts on the IO dispatcher; every view change is made in the Main block below.
        ioScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    val color = setOverlayViewTag(
                        overlayData, barcodeValue
                    )
                    // The dimension resource is converted to pixels and truncated; it is used as
                    // both stroke width and corner radius.
                    val strokeSize = resources.getDimension(R.dimen.margin_3dp).toInt()
                    // If the background view's params are not ConstraintLayout params, the safe
                    // cast gives null and the size is left unchanged.
                    val layoutParams =
                        imgBackground?.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.width = width
                    layoutParams?.height = height
                    titleText?.minimumWidth = width
                    val backgroundColor =
                        BarcodeUtils.parseColor(
                            overlayData?.backgroundColor, pickDefaultColor
                        )
                    // With no title the frame's background is cleared, and titleText keeps
                    // whatever visibility and text it already had.
                    if (overlayData?.title.isNullOrEmpty()) {
                        imgBackground?.background = null
                    } else {
                        titleText?.let { text ->
                            text.visibility = View.VISIBLE
                            text.text = overlayData?.title
                            text.contentDescription = overlayData?.title
                            text.setTextColor(
                                BarcodeUtils.parseColor(
                                    overlayData?.titleColor,
                                    Color.BLACK
                                )
                            )
                            val shapeDrawable = GradientDrawable()
                            shapeDrawable.shape = GradientDrawable.RECTANGLE
                            shapeDrawable.setStroke(strokeSize, backgroundColor)
                            shapeDrawable.setColor(backgroundColor)
                            text.setBackgroundColor(backgroundColor)
                            shapeDrawable.cornerRadius = strokeSize.toFloat()
                            text.background = shapeDrawable
                        }
                        // The frame gets only a stroke in the background color and no fill, so
                        // whatever lies behind it stays visible through it.
                        imgBackground?.let { view ->
                            val shapeDrawable = GradientDrawable()
                            shapeDrawable.shape = GradientDrawable.RECTANGLE
                            shapeDrawable.setStroke(strokeSize, backgroundColor)
                            // This call targets the enclosing FrameLayout, not the frame view,
                            // making the overlay root transparent.
                            setBackgroundColor(Color.TRANSPARENT)
                            shapeDrawable.cornerRadius = strokeSize.toFloat()
                            view.background = shapeDrawable
                        }
                    }

                    val overlayColor = BarcodeUtils.parseColor(
                        overlayData?.colorValue, pickDefaultColor
                    )
                    val strokeColor = BarcodeUtils.parseColor(
                        overlayData?.strokeValue, pickDefaultColor
                    )
                    // Filled rounded rectangle: fill from colorValue, edge from strokeValue, each
                    // defaulting to pickDefaultColor; the description is the hex color returned by
                    // setOverlayViewTag.
                    imgOverlay?.let { image ->
                        image.contentDescription = color
                        val shapeDrawable = GradientDrawable()
                        shapeDrawable.shape = GradientDrawable.RECTANGLE
                        shapeDrawable.setColor(overlayColor)
                        shapeDrawable.setStroke(strokeSize, strokeColor)
                        setBackgroundColor(Color.TRANSPARENT)
                        shapeDrawable.cornerRadius = resources.getDimension(R.dimen.margin_3dp)
                        image.background = shapeDrawable
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    // Example: colorValue "#FF0000" and barcodeValue "123" give color "FF0000", content
    // description "123 + FF0000" and tag "FF0000". A null colorValue gives an empty color, and a
    // null barcodeValue prints as "null" in the description.
    private fun setOverlayViewTag(
        overlayData: AROverlayData?,
        barcodeValue: String?
    ): String {
        val color = overlayData?.colorValue?.removePrefix("#").orEmpty()
        val tag = "$barcodeValue + $color"
        previewContainer?.contentDescription = tag
        previewContainer?.tag = color
        return color
    }

    // Replaces any earlier listener and barcode; the stored pair is what onClick reports, whatever
    // view argument it receives.
    fun setOverlayClickListener(
        touchListener: MultiScanOverlayListener, barcodeData: TrackedBarcode
    ) {
        overlayClickListener = touchListener
        trackedBarcode = barcodeData
    }

    override fun onClick(v: View?) {
        overlayClickListener?.onAROverlayTapped(context, trackedBarcode)
    }
}
