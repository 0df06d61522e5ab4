/*
 * Draws barcode detection results over a camera preview and reports taps on them. update turns a
 * BarcodeFrame and its config into per-barcode rectangles or one quadrilateral path, restyles the
 * shared border, fill and title paints, and invalidates. onDraw then renders each rectangle in the
 * style of boundingBoxType, and for markers it uses barcodeOverlayMap entries keyed by barcode
 * value. A tap inside a rectangle is published as a barcode and overlay-data pair on
 * barcodeResults. Paints are created on the first update and discarded by cleanupResources, so
 * after detaching nothing is drawn until update runs again; onAttachedToWindow rebuilds the
 * coroutine scopes.
 */
package com.miroro.diamond.barcode.view.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.view.model.BarcodeFrame
import com.miroro.diamond.barcode.view.model.config.OsirisBoundingBoxConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * Hard-coded border width for drawing the barcode reader apertureOverlay
 */
const val DEFAULT_BORDER_WIDTH = 8

/**
 * Hard-coded tile width for the barcode reader apertureOverlay
 */
const val DEFAULT_TILE_SIZE = 40f

/**
 * The view is built on the application context and keeps that context in its own field, which all
 * color and drawable lookups use.
 */
class PreviewOverlay(
    context: Context,
    attributeSet: AttributeSet?
) : View(context.applicationContext, attributeSet) {

    /**
     * Main.immediate runs a launched block without re-dispatching when the caller is already on
     * the main thread.
     */
    private var mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Used only by updateOverlayData, to copy the incoming map off the main thread.
     */
    private var defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


    /**
     * These fields hold the config values last applied. update and the update* setters compare
     * against them, so paints are restyled only when a value changes. A null color falls back to
     * the default yellow.
     */
    private var boundingBoxType: BoundingBoxType? = null
    private var borderPaint: Paint? = null
    private var borderColor: Int? = null
    private var bbImage: String? = null
    private var fillColor: Int? = null
    private var fillPaint: Paint? = null
    /**
     * Resolved colors keyed by resource id, with null as a valid key. A failed lookup is stored as
     * 0, which constructBoxColor reports as null.
     */
    private val colorCache = mutableMapOf<Int?, Int>()
    private val context: Context = context.applicationContext
    /**
     * Pixels per dp, used to scale stroke widths: for example 8 * 2.0 gives 16 px on a density-2
     * screen.
     */
    private val density = this.context.resources.displayMetrics.density
    /**
     * The defaults are resolved on first use, not at construction.
     */
    private val defaultBoundingBoxColorLazy = lazy {
        ContextCompat.getColor(this.context, R.color.boundingBoxYellow)
    }

    private val defaultTextColorLazy = lazy {
        ContextCompat.getColor(this.context, R.color.zoom_info)
    }

    private val defaultDrawableLazy = lazy {
        AppCompatResources.getDrawable(
            this.context,
            R.drawable.plus
        ) as? VectorDrawable
    }
    /**
     * Drawables keyed by the icon string. The same instance is reused and given new bounds for
     * every marker that shows it.
     */
    private val drawableCache = mutableMapOf<String?, VectorDrawable?>()
    /**
     * extraBufferCapacity 1 lets tryEmit in onTouchEvent succeed without suspending while a slot
     * is free. When a slow collector leaves the buffer full, that tap is dropped.
     */
    private val tapEvents = MutableSharedFlow<Pair<Barcode, BoundingBoxOverlayData>>(extraBufferCapacity = 1)
    val barcodeResults = tapEvents.asSharedFlow()

    /**
     * Holds the outlines built for QUADRILATERAL shapes, drawn once per onDraw after the
     * rectangles.
     */
    private val path = Path()
    /**
     * Drawn only while debugReticleCropRectShown is true.
     */
    private var reticleCropRect: Rect? = null
    private var titleLabel: String? = null
    private var titlePaint: Paint? = null
    private var titleColor: Int? = null
    private var titleBackgroundColor: Int? = null

    private var debugReticleCropRectShown = false

    var opacity = 255

    /**
     *  rect where barcode was detected i.e Prediction frame
     */
    private var boundingRects: List<Rect> = emptyList()
    /**
     * Kept index-aligned with boundingRects: barcodes[i] is the barcode whose box is
     * boundingRects[i]. MARKER drawing and onTouchEvent both rely on this.
     */
    private var barcodes = emptyList<Barcode>()
    /**
     * Overlay data keyed by barcode value. Entries for barcodes that are not in the current frame
     * are kept but never drawn.
     */
    private var barcodeOverlayMap = mutableMapOf<String, BoundingBoxOverlayData>()

    /**
     * The initial stroke is 8 dp. The restyle branch in update later sets it to 2 or 3 dp.
     */
    private fun createBorderPaint(overlay: PreviewOverlay) =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = constructBoxColor(overlay.borderColor) ?: overlay.defaultBoundingBoxColor
            strokeWidth = 8 * overlay.density

        }

    /**
     * Each rectangle is drawn in the style of boundingBoxType. A style that reports nothing drawn
     * falls through to a plain border rectangle, so the box stays visible when a paint, overlay
     * data or a title is missing.
     */
    override fun onDraw(canvas: Canvas) {

        boundingRects.forEachIndexed boundingBox@{ boxIndex,  boundingBox ->

            val boxDrawn = boundingBoxType?.let { boxType ->
                when (boxType) {
                    // drawRect returns Unit, so the let result is non-null and the box counts as
                    // drawn whenever borderPaint exists.
                    BoundingBoxType.BOUNDING_BOX -> {
                        borderPaint?.let { notNullBorderPaint ->
                            canvas.drawRect(boundingBox, notNullBorderPaint)
                        } != null
                    }

                    // The outline is drawn first and the translucent fill on top, both with a 10
                    // px corner radius. The box counts as drawn only when both paints exist.
                    BoundingBoxType.FILLED_BOUNDING_BOX -> {
                        fillPaint?.let { notNullFillPaint ->
                            if (borderPaint != null) {
                                canvas.drawRoundRect(
                                    RectF(boundingBox),
                                    10f, 10f,
                                    borderPaint!!
                                )
                                canvas.drawRoundRect(
                                    RectF(boundingBox),
                                    10f, 10f,
                                    notNullFillPaint
                                )
                                return@let true
                            }
                            false
                        } ?: false
                    }

                    // The overlay data is found through the barcode at the same index. A missing
                    // barcode or a missing map entry leaves the box to the fallback rectangle.
                    BoundingBoxType.MARKER -> {
                        val barcodeOverlayData =
                            barcodes.getOrNull(boxIndex)?.value
                                ?.let { key -> barcodeOverlayMap.get(key) }

                        barcodeOverlayData?.let { overlayData ->
                            drawMarker(
                                canvas,
                                boundingBox,
                                overlayData
                            )
                        } ?: false
                    }
                }
            } ?: false

            // This also runs after a MARKER box that has no title, because drawMarker reports
            // success only when it drew the title text.
            if (!boxDrawn) borderPaint?.let { canvas.drawRect(boundingBox, it) }

        }

        // The path is empty except after a QUADRILATERAL update, so at other times these calls
        // draw nothing.
        borderPaint?.let { canvas.drawPath(path, it) }
        fillPaint?.let { canvas.drawPath(path, it) }

        if (debugReticleCropRectShown) {
            reticleCropRect?.let {
                borderPaint?.let { borderPaint ->
                    canvas.drawRect(it, borderPaint)
                }
            }
        }
    }

    /**
     * Draws one marker box, an optional centered icon and a title, restyling the shared paints
     * from overlayData first. updateBorderColor, updateFillColor and the text setters store
     * overlayData's values in the view's fields. Each marker therefore leaves its colors, image
     * and title in place for the next box and for later update comparisons. Returns true only when
     * the title text was drawn.
     */
    private fun drawMarker(
        canvas: Canvas,
        boundingBox: Rect,
        overlayData: BoundingBoxOverlayData
    ): Boolean {
        // The border is reset to a 3 dp stroke each time. If overlayData.strokeValue differs from
        // the stored borderColor, updateBorderColor below replaces it with an 8 dp stroke for this
        // box.
        borderPaint?.apply {
            style = Paint.Style.STROKE
            color = constructBoxColor(borderColor) ?: defaultBoundingBoxColor
            strokeWidth = 3 * density
        }

        updateTitlePaint()
        fillPaint?.apply {
            style = Paint.Style.FILL
            color = constructBoxColor(fillColor) ?: defaultBoundingBoxColor
            alpha = 100
        }
        updateBorderColor(overlayData.strokeValue)
        updateFillColor(overlayData.colorValue)
        updateBBImage(overlayData.image)
        updateTextLabel(overlayData.title)
        updateTextColor(overlayData.titleColor)

        // No box is drawn unless both the fill and border paints exist.
        fillPaint?.let {
            borderPaint?.let { border ->
                canvas.drawRoundRect(
                    RectF(boundingBox),
                    10f, 10f,
                    border
                )
                canvas.drawRoundRect(
                    RectF(boundingBox), 10f, 10f,
                    it
                )
            }
        }

        bbImage?.let { iconRes ->
            val centerX = boundingBox.exactCenterX()
            val centerY = boundingBox.exactCenterY()

            try {
                val iconId = iconRes.toIntOrNull()
                // The icon string must parse to a non-zero resource id; otherwise no icon is
                // drawn.
                if (iconId != null && iconId != 0 ) {
                    loadDrawable(iconRes)?.let {

                        // Centers the drawable on the box. A 48×48 icon on a box centered at (200,
                        // 100) gets bounds (176, 76, 224, 124). Integer halving loses one pixel on
                        // odd sizes.
                        it.setBounds(
                            (centerX - (it.intrinsicWidth / 2)).toInt(),
                            (centerY - (it.intrinsicHeight / 2)).toInt(),
                            (centerX + (it.intrinsicWidth / 2)).toInt(),
                            (centerY + (it.intrinsicHeight / 2)).toInt()
                        )
                        it.draw(canvas)

                    }
                }
            } catch (e: Exception) {
                Timber.w("Failed to load drawable resource: $iconRes", e)
            }
        }


        // The title sits 10 px above the box's top-left corner.
        return titleLabel?.let { label ->
            titlePaint?.let { titlePaint ->
                canvas.drawText(label, boundingBox.left.toFloat(), boundingBox.top.toFloat() - 10f, titlePaint)
                true
            } ?: false
        } ?: false
    }

    /**
     * Takes a color resource id and restyles the border paint with an 8 dp stroke when the value
     * changes. Passing the same value does nothing, so a stroke width set elsewhere is kept.
     */
    fun updateBorderColor(borderCol: Int? = null) {
        if (borderColor != borderCol) {
            borderColor = borderCol

            borderPaint?.apply {
                style = Paint.Style.STROKE
                color = constructBoxColor(borderColor) ?: defaultBoundingBoxColor
                strokeWidth = 8 * density
            }

        }
    }

    /**
     * Also takes a color resource id. The fill keeps alpha 100 of 255, so the preview shows
     * through.
     */
    fun updateFillColor(borderCol: Int? = null) {
        if (fillColor != borderCol) {
            fillColor = borderCol

            fillPaint?.apply {
                style = Paint.Style.FILL
                color = constructBoxColor(fillColor) ?: defaultBoundingBoxColor
                alpha = 100
            }

        }
    }

    /**
     * Resolves a color resource id to a color int, caching the result per id. Null and 0 both
     * resolve the default yellow resource. A lookup exception caches 0. Any 0 result, including a
     * resolved fully transparent color, is returned as null so that callers use their default. For
     * example, constructBoxColor(null) resolves boundingBoxYellow once, and later calls hit the
     * cache.
     */
    private fun constructBoxColor(colorResId: Int?): Int? =
        colorCache.getOrPut(colorResId) {
            try {
                val safeColorResId = colorResId
                    ?.takeIf { it != 0 }
                    ?: R.color.boundingBoxYellow
                ContextCompat.getColor(context, safeColorResId)
            } catch (e: Exception) {
                Timber.w("Failed to get color resource: $colorResId", e)
                0
            }
        }.takeIf { it != 0 }

    /**
     * A null, non-numeric or 0 string, or a lookup exception, yields defaultDrawable. A resource
     * that is not a VectorDrawable yields null. Every outcome is cached under the string.
     */
    private fun loadDrawable(iconRes: String?): VectorDrawable? {
        return drawableCache.getOrPut(iconRes) {
            try {
                // string -> resource ID
                val iconId = iconRes?.toIntOrNull()
                if (iconId != null && iconId != 0) {
                    AppCompatResources.getDrawable(context, iconId) as? VectorDrawable
                } else {
                    defaultDrawable
                }
            } catch (e: Exception) {
                Timber.w("Failed to load drawable resource: $iconRes", e)
                defaultDrawable
            }
        }
    }

    /**
     * Uses a fixed 40 px text size, with the color taken from titleColor or the default text
     * color.
     */
    private fun updateTitlePaint() {
        titlePaint?.apply {
            textSize = 40f
            color = constructBoxColor(titleColor) ?: defaultTextColor
        }
    }

    private val defaultBoundingBoxColor: Int by defaultBoundingBoxColorLazy

    private val defaultDrawable: VectorDrawable? by defaultDrawableLazy

    private val defaultTextColor: Int by defaultTextColorLazy


    /**
     * Call this method to clean up resources when the overlay is no longer needed
     */
    fun cleanupResources() {
        // This cancels both scopes, so any later update or updateOverlayData call on this view
        // launches nothing until the view is attached to a window again.
        Timber.d("#### Cleaning up PreviewOverlay resources")

        // Cancel all coroutines
        try {
            mainScope.cancel("PreviewOverlay detached")
            defaultScope.cancel("PreviewOverlay detached")
        } catch (e: Exception) {
            Timber.w("#### Error during PreviewOverlay cleanup: ${e.message}")
        }

        // Clear SharedFlow
        try {
            tapEvents.resetReplayCache()
        } catch (e: Exception) {
            Timber.w("Error clearing SharedFlow: ${e.message}")
        }

        // Clear collections
        colorCache.clear()
        drawableCache.clear()

        // With these lists empty and the paints nulled below, onDraw draws nothing until update
        // creates the paints again.
        boundingRects = emptyList()
        barcodes = emptyList()
        barcodeOverlayMap.clear()
        path.reset()

        // Clear references
        reticleCropRect = null
        titleLabel = null
        bbImage = null
        borderColor = null
        fillColor = null
        titleColor = null
        titleBackgroundColor = null

        // Clear type reference
        boundingBoxType = null

        // Clear paint references
        borderPaint = null
        fillPaint = null
        titlePaint = null
    }

    /**
     * Call this method to clear bounding boxes without full cleanup
     */
    fun clearBoundingBoxes(needRedraw: Boolean = false) {
        // Paints and colors are left in place, so the next update can draw straight away. The view
        // is redrawn only when needRedraw is true or something else invalidates it.
        boundingRects = emptyList()
        barcodes = emptyList()
        barcodeOverlayMap = mutableMapOf()
        path.reset()
        if (needRedraw) {
            invalidate()
        }
    }

    /**
     * Detaching runs the full cleanup, so a re-attached view needs a new update call before it
     * draws anything.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cleanupResources()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isActive is false once cleanupResources has cancelled a scope, so a new scope is
        // created; an active scope is kept.
        if (!mainScope.isActive) mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        if (!defaultScope.isActive) defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    /**
     * Only ACTION_DOWN is handled. The first box that contains the point consumes the event and
     * emits its barcode with overlay data, if the map has an entry for that barcode value. The
     * event is consumed even when no entry exists. Touches outside every box go to View's default
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN)
            boundingRects.forEachIndexed { index, boundingBox ->
                val barcode = barcodes[index]
                if (boundingBox.contains(event.x.toInt(), event.y.toInt())) {
                    Timber.e("######### Barcode Ontouch Event : barcode Tapped with barcodevalue : ${barcode.value}")
                    val overlayData = barcodeOverlayMap[barcode.value]
                    overlayData?.let { tapEvents.tryEmit(barcode to it) }

                    return true
                }
            }
        return super.onTouchEvent(event)
    }

    /**
     * Takes effect on the next draw; this call does not invalidate.
     */
    fun showDebugReticleCropRect(showCrop: Boolean) {
        debugReticleCropRectShown = showCrop
    }

    /**
     * The overlay map is replaced on the calling thread before the launched work runs.
     */
    fun update(
        viewFinder: View,
        frame: BarcodeFrame?,
        config: OsirisBoundingBoxConfig?,
        barcodeOverlayMap: Map<String, BoundingBoxOverlayData>,
    ) {
        Timber.i("BarcodeImage decoded - PreviewOverlay updateFunction")

        this.barcodeOverlayMap.clear()
        this.barcodeOverlayMap.putAll(barcodeOverlayMap)

        // Paint setup and shape building run on the main scope, the same thread on which onDraw
        // reads these fields.
        mainScope.launch {

            // Paints are created on first use, or again after cleanupResources has nulled them.
            if (borderPaint == null) {
                borderPaint = createBorderPaint(this@PreviewOverlay)
            }

            if (fillPaint == null) {
                fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = constructBoxColor(fillColor) ?: defaultBoundingBoxColor
                    alpha = 100
                }
            }
            if (titlePaint == null) {
                titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    textSize = 40f
                    color = constructBoxColor(titleColor) ?: defaultTextColor
                }
            }

            // Each flag marks a reason to invalidate at the end. If none is set, the frame and
            // config matched the stored state and no redraw is requested.
            var updateBoxColor = false
            var updateBoundingBoxes = false
            var updateViewFrame = false

            // The border color comes from the overlay data's colorValue, while the fill color
            // comes from the config's own fillColor.
            val borderColorCol: Int? = config?.boundingBoxOverlayData?.colorValue
            val fillColorCol: Int? = config?.fillColor
            val titleLabel: String? = config?.boundingBoxOverlayData?.title
            val bbType: BoundingBoxType? = config?.boundingBoxType
            val titleColorCol: Int? = config?.boundingBoxOverlayData?.titleColor
            val titleBgColorCol: Int? = config?.boundingBoxOverlayData?.titleBackgroundColor
            val bbImage: String? = config?.boundingBoxOverlayData?.image

            val bbShapeOption: BoundingBoxShapeOption? = config?.boundingBoxShape

            // A change of type also triggers a restyle, because the stroke width depends on the
            // type.
            if (borderColor != borderColorCol || boundingBoxType != bbType) {
                borderColor = borderColorCol
                boundingBoxType = bbType
                updateBoxColor = true
            }

            if (fillColor != fillColorCol) {
                fillColor = fillColorCol
                updateBoxColor = true
            }

            if (titleColor != titleColorCol || titleBackgroundColor != titleBgColorCol) {
                titleColor = titleColorCol
                titleBackgroundColor = titleBgColorCol
                updateBoxColor = true
            }

            if (updateBoxColor) {
                // For example, FILLED_BOUNDING_BOX on a density-3 screen gives a 9 px stroke, and
                // other types give 6 px.
                val strokeWidth = if (boundingBoxType == BoundingBoxType.FILLED_BOUNDING_BOX) {
                    3
                } else {
                    2
                }

                borderPaint?.apply {
                    style = Paint.Style.STROKE
                    color = constructBoxColor(borderColor) ?: defaultBoundingBoxColor
                    this.strokeWidth = strokeWidth * density
                }

                fillPaint?.apply {
                    style = Paint.Style.FILL
                    color = constructBoxColor(fillColor) ?: defaultBoundingBoxColor
                    alpha = 100
                }

                updateTitlePaint()

            }

            // The title and image are overwritten on every update without counting as a change, so
            // they appear at the next redraw triggered for another reason.
            this@PreviewOverlay.titleLabel = titleLabel
            this@PreviewOverlay.bbImage = bbImage

            // A null frame clears the boxes at the end.
            if (frame == null) updateViewFrame = true
            else {

                // List equality decides whether shapes are rebuilt. An equal list keeps the
                // existing rectangles or path.
                if (this@PreviewOverlay.barcodes != frame.barcodes) {
                    this@PreviewOverlay.barcodes = frame.barcodes.toList()
                    updateBoundingBoxes = true
                }

                if (bbShapeOption != null && bbShapeOption != config?.boundingBoxShape) updateBoundingBoxes = true

                if (updateBoundingBoxes)

                    when (bbShapeOption) {
                        // Each barcode's location rectangle is rounded outward to whole pixels, so
                        // (10.2, 5.7, 30.1, 40.0) becomes (10, 5, 31, 40). Barcodes without a
                        // location are dropped from both lists so that the lists stay
                        // index-aligned.
                        BoundingBoxShapeOption.RECTANGLE -> {
                            path.rewind()
                            val rects = frame.barcodes.mapNotNull { barCode ->
                                val rect = barCode.location?.rectF?.let {
                                    val bounds = Rect().also(it::roundOut)
                                    // The rounded-out bounds are kept as they are: the analyzer
                                    // already gives the location in preview coordinates.
                                    bounds
                                }

                                rect
                            }
                            this@PreviewOverlay.barcodes = frame.barcodes.filter { it.location?.rectF != null }
                            this@PreviewOverlay.boundingRects = rects
                        }

                        // The rectangles are cleared here, so onDraw draws only the path, the
                        // per-box styles do not apply, and taps hit nothing.
                        BoundingBoxShapeOption.QUADRILATERAL -> {

                            boundingRects = emptyList()

                            val bounds = frame.barcodes.mapNotNull listMapping@{ barcode ->
                                val rect = barcode.barcodePosition?.let { points ->
                                    listOf(
                                        PointF(points.topLeft.x.toFloat(), points.topLeft.y.toFloat()),
                                        PointF(points.topRight.x.toFloat(), points.topRight.y.toFloat()),
                                        PointF(points.bottomRight.x.toFloat(), points.bottomRight.y.toFloat()),
                                        PointF(points.bottomLeft.x.toFloat(), points.bottomLeft.y.toFloat()),
                                    )
                                }

                                rect
                            }

                            this@PreviewOverlay.path.rewind()

                            bounds.forEach { points ->
                                if (points.isEmpty()) return@forEach
                                // Starting at the last corner and then visiting all four closes
                                // each outline. For TL, TR, BR, BL the path runs BL→TL→TR→BR→BL.
                                path.moveTo(points.last().x, points.last().y)
                                for (point in points) {
                                    path.lineTo(point.x, point.y)
                                }
                            }


                        }

                        else -> {
                            // When bbShapeOption is null or any other option, both the rectangles
                            // and the path are cleared.
                            this@PreviewOverlay.boundingRects = emptyList()
                            this@PreviewOverlay.path.rewind()
                        }
                    }

            }

            // This runs after all the field changes above, so clearing and invalidating see the
            // final state.
            withContext(Dispatchers.Main) {

                if (updateViewFrame)
                    clearBoundingBoxes()

                if (updateBoxColor || updateBoundingBoxes || updateViewFrame)
                    invalidate()

            }
        }

    }

    /**
     * Only stores the icon string; drawMarker reads it on the next draw.
     */
    fun updateBBImage(bbImage: String? = null) {
        if (this.bbImage != bbImage) {
            this.bbImage = bbImage
        }
    }

    /**
     * The map is copied on the default dispatcher, then swapped in on the main thread before the
     * view is redrawn.
     */
    fun updateOverlayData(barcodeOverlayMap: Map<String, BoundingBoxOverlayData>) {
        defaultScope.launch {
            val overlayMap = barcodeOverlayMap.toMap()
            withContext(Dispatchers.Main) {
                this@PreviewOverlay.barcodeOverlayMap.clear()
                this@PreviewOverlay.barcodeOverlayMap.putAll(overlayMap)
                invalidate()
            }
        }
    }

    /**
     * Does not invalidate. The rectangle is drawn only while the debug flag is on.
     */
    fun updateReticleCropRect(rect: Rect? = null) {
        if (reticleCropRect != rect) {
            reticleCropRect = rect
        }
    }

    /**
     * The map entry is written on the calling thread; only the invalidate call goes through
     * mainScope.
     */
    fun updateSingleOverlayData(barcodeVal: String, overlayData: BoundingBoxOverlayData) {
        barcodeOverlayMap[barcodeVal] = overlayData

        mainScope.launch {
            invalidate()
        }
    }

    /**
     * Stores the background color and refreshes the title paint, whose color comes from
     * titleColor.
     */
    fun updateTextBackgroundColor(textCol: Int? = null) {
        if (titleBackgroundColor != textCol) {
            titleBackgroundColor = textCol
            updateTitlePaint()
        }
    }

    fun updateTextColor(textCol: Int? = null) {
        if (titleColor != textCol) {
            titleColor = textCol
            updateTitlePaint()
        }
    }

    /**
     * Changing the label also reapplies the title paint's size and color.
     */
    fun updateTextLabel(textLabel: String? = null) {
        if (titleLabel != textLabel) {
            titleLabel = textLabel
            updateTitlePaint()
        }
    }
}
