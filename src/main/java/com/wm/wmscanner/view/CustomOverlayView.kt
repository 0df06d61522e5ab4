/*
 * Draws an overlay box for one tracked barcode: a center rectangle holds image or text
 * decorations, and optional strips above, below, left and right of it hold side decorations.
 * setOverlayConfig sorts the decorations by anchor on an IO coroutine, then switches to the main
 * thread. There, setupUIComponents builds or reuses the center layout, calls displaySideLayout for
 * each side while side views are visible, and ties everything together with one ConstraintSet.
 * Images go through loadImage, which caches bitmaps per anchor and keeps one fetch job per URL;
 * detaching from the window cancels those jobs and empties the caches. show and hide toggle the
 * strips and a flag that the next config pass reads to choose stroke and corner radii.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.wm.MultiScanOverlayListener
import com.wm.wmscanner.model.Decoration
import com.wm.wmscanner.model.DecorationType
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.OverlayConfig
import com.wm.wmscanner.util.ImageFetch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own click listener, but only the two-argument constructor registers it, so a view
 * built with the one-argument constructor does not report taps.
 */
class CustomOverlayView : FrameLayout, View.OnClickListener {
    /**
     * A SupervisorJob keeps one failed config or image coroutine from cancelling its siblings in
     * this scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    constructor(context: Context) : super(context)
    /**
     * The body runs after all property initializers, so the non-null values copied here from
     * defaultConfig are not reset by the field declarations below.
     */
    constructor(context: Context, defaultConfig: OverlayConfig) : this(context) {
        setOnClickListener(this)
        defaultBackgroundColor = defaultConfig.backgroundColor ?: defaultBackgroundColor
        defaultStrokeColor = defaultConfig.strokeColor ?: defaultStrokeColor
        defaultStrokeWidth = defaultConfig.strokeWidth ?: defaultStrokeWidth
        defaultBorderRadius = defaultConfig.borderRadius ?: defaultBorderRadius
    }

    /**
     * The root constraint layout and the center box are created on the first setupUIComponents
     * pass and reused after that.
     */
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var centerLayout: ConstraintLayout
    /**
     * Each side strip stays null until a config pass first brings decorations for that side; after
     * that the same strip is reused.
     */
    private var topLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var leftLayout: LinearLayout? = null
    private var rightLayout: LinearLayout? = null

    /**
     * Holds the most recent config pass, so a newer call to setOverlayConfig can cancel one still
     * sorting in the background.
     */
    private var currentConfigJob: Job? = null

    private var overlayClickListener: MultiScanOverlayListener? = null
    private var trackedBarcode: TrackedBarcode? = null

    // Default text size and color
    private val defaultTextSize = 14f
    private val defaultTextColor = Color.BLACK

    /**
     * Bitmap caches keyed by decoration content (the image URL), one map per anchor; loadImage
     * picks the map by anchor name and fills it.
     */
    private val centerBitmaps = ConcurrentHashMap<String?, Bitmap>()
    private var topBitmaps = ConcurrentHashMap<String?,Bitmap>()
    private var bottomBitmaps = ConcurrentHashMap<String?,Bitmap>()
    private var leftBitmaps = ConcurrentHashMap<String?,Bitmap>()
    private var rightBitmaps = ConcurrentHashMap<String?,Bitmap>()

    /**
     * These lists hold each strip's children in creation order, so updateSideViewCornerRadii can
     * pair view i with decoration i.
     */
    private val topViewList: MutableList<View> = Collections.synchronizedList(ArrayList<View>(4))
    private val bottomViewList: MutableList<View> = Collections.synchronizedList(ArrayList<View>(4))
    private val leftViewList: MutableList<View> = Collections.synchronizedList(ArrayList<View>(4))
    private val rightViewList: MutableList<View> = Collections.synchronizedList(ArrayList<View>(4))

    /**
     * Set by show and hide; read on each config pass to decide whether strips are built and
     * whether strokes and squared corners apply.
     */
    private var areSideViewsVisible = true

    /**
     * Keyed by image URL; each entry is removed when its job completes.
     */
    private val imageLoadingJobs = ConcurrentHashMap<String, Job>()

    private var defaultBackgroundColor = Color.TRANSPARENT
    private var defaultStrokeColor = Color.TRANSPARENT
    private var defaultStrokeWidth = 0 // Default stroke width
    /**
     * Corner radius used when the config gives none; it is public and can also be set from the
     * constructor's default config.
     */
    var defaultBorderRadius = 0f

    /**
     * A zero width or height ends the call before any work starts. The try block only covers
     * cancelling and launching the job; an exception thrown inside the coroutine is not caught
     * here.
     */
    fun setOverlayConfig(overlayConfig: OverlayConfig, width: Int, height: Int) {
        if (width == 0 || height == 0) return

        try {
            currentConfigJob?.cancel()

            currentConfigJob = ioScope.launch {
                // The job may be cancelled before it first runs if another setOverlayConfig call
                // came in quickly.
                if (!isActive) return@launch
                val borderRadius = overlayConfig.borderRadius ?: defaultBorderRadius

                val decorations = overlayConfig.decorations

                val anchorCenterList = ArrayList<Decoration>()
                val anchorTopList = ArrayList<Decoration>()
                val anchorBottomList = ArrayList<Decoration>()
                val anchorLeftList = ArrayList<Decoration>()
                val anchorRightList = ArrayList<Decoration>()

                // Decorations with any other anchor value match no branch and are dropped without
                // notice.
                decorations?.filterIsInstance<Decoration>()?.forEach { decoration ->
                    when (decoration.anchor) {
                        "center" -> anchorCenterList.add(decoration)
                        "top" -> anchorTopList.add(decoration)
                        "bottom" -> anchorBottomList.add(decoration)
                        "left" -> anchorLeftList.add(decoration)
                        "right" -> anchorRightList.add(decoration)
                    }
                }

                // All view changes happen on the main thread; the isActive check stops a pass that
                // was replaced while sorting from touching the views.
                withContext(Dispatchers.Main) {
                    // Stops a pass that was replaced during the thread switch from touching the
                    // views.
                    if (!isActive) return@withContext

                    setupUIComponents(
                        overlayConfig,
                        width,
                        height,
                        anchorCenterList,
                        anchorTopList,
                        anchorBottomList,
                        anchorLeftList,
                        anchorRightList,
                        borderRadius,
                    )
                }
            }
        } catch (e: Exception) {
            Log.d("overlayDataDisplay", "Exception.message: ${e.message}")
        }
    }

    /**
     * Must run on the main thread: it creates, re-parents and constrains views. The caller ensures
     * this by running it inside withContext on the main dispatcher.
     */
    private fun setupUIComponents(
        overlayConfig: OverlayConfig,
        width: Int,
        height: Int,
        anchorCenterList: List<Decoration>,
        anchorTopList: List<Decoration>,
        anchorBottomList: List<Decoration>,
        anchorLeftList: List<Decoration>,
        anchorRightList: List<Decoration>,
        borderRadius: Float,
    ) {
        //wrap the frame layout around its content
        this.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        //initialize main constraint layout if doesn't already
        if (!::constraintLayout.isInitialized) {
            // The root is created once with a generated id, because ConstraintSet connections are
            // made by view id.
            constraintLayout = ConstraintLayout(context).apply {
                visibility = VISIBLE
                id = View.generateViewId()
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            addView(constraintLayout)
        }


        // A corner of the box is squared when a visible strip touches one of its two edges, so the
        // box meets the strip flush. Example: with borderRadius 8 and only top decorations, both
        // top corners become 0 and both bottom corners stay 8.
        val topLeftRadius =
            if (areSideViewsVisible && (anchorTopList.isNotEmpty() || anchorLeftList.isNotEmpty())) 0f else borderRadius
        val topRightRadius =
            if (areSideViewsVisible && (anchorTopList.isNotEmpty() || anchorRightList.isNotEmpty())) 0f else borderRadius
        val bottomRightRadius =
            if (areSideViewsVisible && (anchorBottomList.isNotEmpty() || anchorRightList.isNotEmpty())) 0f else borderRadius
        val bottomLeftRadius =
            if (areSideViewsVisible && (anchorBottomList.isNotEmpty() || anchorLeftList.isNotEmpty())) 0f else borderRadius

        // GradientDrawable reads cornerRadii as x/y pairs, clockwise from top-left, so each corner
        // value appears twice.
        val radii = floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )

        // While hidden, the box draws no border: the stroke width becomes 0 and the stroke color
        // transparent.
        val strokeWidth = if (areSideViewsVisible) {
            overlayConfig.strokeWidth ?: defaultStrokeWidth
        } else {
            0
        }
        val strokeColor = if (areSideViewsVisible) {
            overlayConfig.strokeColor ?: defaultStrokeColor
        } else {
            Color.TRANSPARENT
        }

        // A new drawable is built on every pass so that color, stroke and radii changes take
        // effect.
        val centerLayoutInstance = getRectangle(
            overlayConfig.backgroundColor ?: defaultBackgroundColor,
            strokeWidth,
            strokeColor,
            radii,
        )

        //initialize the center constraint layout if doesn't exist
        if (!::centerLayout.isInitialized) {
            // On the first pass the box takes the given pixel size and the new background.
            centerLayout = ConstraintLayout(context).apply {
                visibility = VISIBLE
                id = generateViewId()
                layoutParams = LayoutParams(
                    width, height
                )
                background = centerLayoutInstance
            }
            constraintLayout.addView(centerLayout)
        }

        //update required properties for reuse of view
        else {
            // On later passes the same box gets the new background and size. The params are
            // assigned back so the view requests a new layout.
            centerLayout.background = centerLayoutInstance
            val layoutParams = centerLayout.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            centerLayout.layoutParams = layoutParams
        }

        //remove all internal children to avoid duplication
        centerLayout.removeAllViews()

        //define the constraints for internal children to anchor to center of the main layout
        val internalParam = ConstraintLayout.LayoutParams(0, 0).apply {
            // Size 0 with all four edges tied to the box makes each center child fill the box.
            // This one params object is shared by every center child.
            topToTop = centerLayout.id
            bottomToBottom = centerLayout.id
            startToStart = centerLayout.id
            endToEnd = centerLayout.id
        }

        //iterate over all anchor:center decorations to configure them
        anchorCenterList.forEach { decoration ->
            if (decoration.type == DecorationType.IMAGE) {
                // Image decorations in the center are shrunk with padding so that only part of the
                // box is covered.
                val imageView = ImageView(context).apply {
                    visibility = VISIBLE
                }
                val content = decoration.content

                imageView.layoutParams = internalParam
                imageView.setBackgroundColor(Color.TRANSPARENT)

                // A wide box keeps the image to 33% of its width and 66% of its height; a tall or
                // square box swaps the two. Example: for a 300 by 150 box, horizontal padding is
                // (300 - 99) / 2 = 100 and vertical padding is (150 - 99) / 2 = 25.
                val widthPercentage = if (width > height) 0.33f else 0.66f
                val heightPercentage = if (width > height) 0.66f else 0.33f

                // On a cache hit the bitmap and padding are set at once; otherwise the padding
                // waits for the fetched bitmap.
                if (content != null && centerBitmaps.containsKey(content)) {
                    imageView.setImageBitmap(centerBitmaps[content])
                    centerBitmaps[content]?.let { defaultBitmap ->

                        val horizontalPadding = (width - (width * widthPercentage).toInt()) / 2
                        val verticalPadding = (height - (height * heightPercentage).toInt()) / 2
                        imageView.setPadding(
                            horizontalPadding,
                            verticalPadding,
                            horizontalPadding,
                            verticalPadding
                        )
                        imageView.setImageBitmap(defaultBitmap)
                    }
                } else {
                    // A null content makes loadImage return at once, so the image view stays empty
                    // and gets no padding.
                    loadImage(imageView, content, "center") { defaultBitmap ->
                        val horizontalPadding = (width - (width * widthPercentage).toInt()) / 2
                        val verticalPadding = (height - (height * heightPercentage).toInt()) / 2
                        imageView.setPadding(
                            horizontalPadding,
                            verticalPadding,
                            horizontalPadding,
                            verticalPadding
                        )
                    }
                }
                // The view is added before its image arrives; loadImage fills it in later.
                centerLayout.addView(imageView)
            } else if (decoration.type == DecorationType.TEXT) {
                // While hidden, the text border disappears in the same way as the box border.
                val textStrokeWidth =
                    if (areSideViewsVisible) decoration.strokeWidth ?: 0 else 0
                val textStrokeColor = if (areSideViewsVisible) {
                    decoration.strokeColor ?: defaultStrokeColor
                } else {
                    Color.TRANSPARENT
                }

                val textView = TextView(context).apply {
                    visibility = VISIBLE
                    maxLines = 1
                    isSingleLine = true
                    text = decoration.content
                    textSize = defaultTextSize

                    setTextColor(decoration.color ?: defaultTextColor)
                    // The text background uses the box radii, so its corners line up with the box
                    // outline.
                    background = getRectangle(
                        decoration.backgroundColor ?: Color.TRANSPARENT,
                        textStrokeWidth,
                        textStrokeColor,
                        radii,
                    )

                    //adjust position of text decoration
                    gravity = Gravity.CENTER
                    layoutParams = internalParam
                }
                centerLayout.addView(textView)
            }
        }

        // While hidden, strips are neither created nor refreshed; the ones that exist keep their
        // old state.
        if (areSideViewsVisible) {
            //side carousel layout
            displaySideLayout(
                anchorTopList,
                "top",
                width,
                height,
            )
            displaySideLayout(
                anchorBottomList,
                "bottom",
                width,
                height,
            )
            displaySideLayout(
                anchorLeftList,
                "left",
                width,
                height,
            )
            displaySideLayout(
                anchorRightList,
                "right",
                width,
                height,
            )
        }

        // The clone keeps the constraints the root's children already have. The end edge connected
        // here is replaced below when a right strip exists.
        val constraints = ConstraintSet().apply {
            clone(constraintLayout)

            connect(centerLayout.id, ConstraintSet.END, constraintLayout.id, ConstraintSet.END)
        }

        //set appropriate constraints for center layout and children based on side layout
        val decorationTopLayout = topLayout
        // A top strip is constrained only when this config has top decorations and the strip
        // already exists.
        if (anchorTopList.isNotEmpty() && decorationTopLayout != null) {
            // The strip's start and end are tied to the box, so the strip is centered over the
            // box.
            constraints.connect(
                decorationTopLayout.id,
                ConstraintSet.TOP,
                constraintLayout.id,
                ConstraintSet.TOP
            )

            // Center align horizontally
            constraints.connect(
                decorationTopLayout.id,
                ConstraintSet.START,
                centerLayout.id,
                ConstraintSet.START
            )
            constraints.connect(
                decorationTopLayout.id,
                ConstraintSet.END,
                centerLayout.id,
                ConstraintSet.END
            )

            // Position above center layout
            constraints.connect(
                decorationTopLayout.id,
                ConstraintSet.BOTTOM,
                centerLayout.id,
                ConstraintSet.TOP
            )

            // The box top and the strip bottom point at each other, so the strip and the box form
            // a vertical chain.
            constraints.connect(
                centerLayout.id,
                ConstraintSet.TOP,
                decorationTopLayout.id,
                ConstraintSet.BOTTOM
            )
        } else {
            constraints.connect(centerLayout.id, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP)
        }

        val decorationBottomLayout = bottomLayout
        // A bottom strip is chained below the box, and its bottom is tied to the root's bottom.
        if (anchorBottomList.isNotEmpty() && decorationBottomLayout != null) {
            constraints.connect(
                centerLayout.id,
                ConstraintSet.BOTTOM,
                decorationBottomLayout.id,
                ConstraintSet.TOP
            )
            constraints.connect(
                decorationBottomLayout.id,
                ConstraintSet.BOTTOM,
                constraintLayout.id,
                ConstraintSet.BOTTOM
            )
            constraints.connect(constraintLayout.id, ConstraintSet.BOTTOM, decorationBottomLayout.id, ConstraintSet.BOTTOM)
            constraints.connect(
                decorationBottomLayout.id,
                ConstraintSet.TOP,
                centerLayout.id,
                ConstraintSet.BOTTOM
            ) // Anchor bottom below center
            // Unlike the top strip, the bottom strip is centered across the whole root rather than
            // across the box.
            constraints.connect(
                decorationBottomLayout.id,
                ConstraintSet.START,
                constraintLayout.id,
                ConstraintSet.START
            )
            constraints.connect(
                decorationBottomLayout.id,
                ConstraintSet.END,
                constraintLayout.id,
                ConstraintSet.END
            )
        } else {
            constraints.connect(centerLayout.id, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM)
        }

        val decorationLeftLayout = leftLayout
        // A left strip sits at the root's start, the box starts where the strip ends, and the
        // strip's top and bottom match the box.
        if (anchorLeftList.isNotEmpty() && decorationLeftLayout != null) {
            constraints.connect(
                decorationLeftLayout.id,
                ConstraintSet.START,
                constraintLayout.id,
                ConstraintSet.START
            )
            constraints.connect(
                centerLayout.id,
                ConstraintSet.START,
                decorationLeftLayout.id,
                ConstraintSet.END
            )
            constraints.connect(
                decorationLeftLayout.id,
                ConstraintSet.TOP,
                centerLayout.id,
                ConstraintSet.TOP
            )
            constraints.connect(
                decorationLeftLayout.id,
                ConstraintSet.BOTTOM,
                centerLayout.id,
                ConstraintSet.BOTTOM
            )
        } else {
            constraints.connect(centerLayout.id, ConstraintSet.START, constraintLayout.id, ConstraintSet.START)
        }

        val decorationRightLayout = rightLayout
        // A right strip mirrors the left strip on the end side.
        if (anchorRightList.isNotEmpty() && decorationRightLayout != null) {
            constraints.connect(
                decorationRightLayout.id,
                ConstraintSet.END,
                constraintLayout.id,
                ConstraintSet.END
            )
            constraints.connect(
                centerLayout.id,
                ConstraintSet.END,
                decorationRightLayout.id,
                ConstraintSet.START
            )
            constraints.connect(
                decorationRightLayout.id,
                ConstraintSet.TOP,
                centerLayout.id,
                ConstraintSet.TOP
            )
            constraints.connect(
                decorationRightLayout.id,
                ConstraintSet.BOTTOM,
                centerLayout.id,
                ConstraintSet.BOTTOM
            )
        } else {
            constraints.connect(
                centerLayout.id,
                ConstraintSet.END,
                constraintLayout.id,
                ConstraintSet.END
            )
        }
        // Applying the set updates the layout params of every child of the root at once.
        constraints.applyTo(constraintLayout)
    }

    /**
     * Sets a bitmap into imageView, then calls onImageLoaded on the main thread. A null URL
     * returns without calling back. A cache hit calls back at once, before this method returns.
     * Any layoutType other than the four sides uses the center cache.
     */
    private fun loadImage(
        imageView: ImageView,
        imageUrl: String?,
        layoutType: String,
        onImageLoaded: ((Bitmap) -> Unit)? = null,
    ) {
        if (imageUrl == null) return

        val bitmapMap = when (layoutType) {
            "top" -> topBitmaps
            "bottom" -> bottomBitmaps
            "right" -> rightBitmaps
            "left" -> leftBitmaps
            else -> centerBitmaps
        }

        bitmapMap[imageUrl]?.let { bitmap ->
            imageView.setImageBitmap(bitmap)
            onImageLoaded?.invoke(bitmap)
            return
        }

        // Cancels a pending job for the same URL, so if two views ask for one uncached URL, only
        // the later job stays in the map.
        imageLoadingJobs[imageUrl]?.cancel()

        val job = ioScope.launch {
            // The URL is passed as both IconConfig arguments.
            ImageFetch.fetchImageBitmap(context, IconConfig(imageUrl, imageUrl)) { bitmap ->
                bitmap?.let {
                    // The bitmap is cached before the main-thread post, so later requests for this
                    // URL hit the cache even if this view is gone.
                    bitmapMap[imageUrl] = it
                    // isActive here refers to the new main-thread coroutine. It runs unless the
                    // scope or that coroutine has been cancelled.
                    ioScope.launch(Dispatchers.Main) {
                        if (isActive) {
                            imageView.setImageBitmap(it)
                            onImageLoaded?.invoke(it)
                        }
                    }
                }
            }
        }

        // The completion handler removes the map entry whether the job finished or was cancelled.
        imageLoadingJobs[imageUrl] = job
        job.invokeOnCompletion {
            imageLoadingJobs.remove(imageUrl)
        }
    }

    /**
     * The barcode stored here is passed back to the listener on every tap.
     */
    fun setOverlayClickListener(
        listener: MultiScanOverlayListener,
        trackedBarcode: TrackedBarcode
    ) {
        this.overlayClickListener = listener
        this.trackedBarcode = trackedBarcode
    }

    override fun onClick(view: View?) {
        // The barcode passed on may be null if no listener has been set with one.
        overlayClickListener?.onAROverlayTapped(context, trackedBarcode)
    }

    /**
     * Only changes flag and visibility. Strokes and corner radii built while hidden stay as they
     * are until the next setOverlayConfig call.
     */
    fun show() {
        // mark side layouts as visible
        areSideViewsVisible = true

        // toggle visibility
        topLayout?.visibility = VISIBLE
        bottomLayout?.visibility = VISIBLE
        leftLayout?.visibility = VISIBLE
        rightLayout?.visibility = VISIBLE
    }

    /**
     * INVISIBLE strips keep their space in the layout, so the overlay keeps its size while hidden.
     */
    fun hide() {
        // mark side layouts as hidden
        areSideViewsVisible = false

        // hide all side layouts
        topLayout?.visibility = INVISIBLE
        bottomLayout?.visibility = INVISIBLE
        leftLayout?.visibility = INVISIBLE
        rightLayout?.visibility = INVISIBLE
    }

    /**
     * This method has two modes. If the side has decorations and no strip yet, it builds the
     * strip. Otherwise it only redraws the backgrounds and text sizes of existing strip items and
     * resets the strip's minimum size. Existing strips are never rebuilt here, so changes in the
     * number of decorations for a side do not add or remove views. With no decorations and no
     * strip, the view list is still empty, so the update loop and its non-null assertion never
     * run.
     */
    private fun displaySideLayout(
        anchorSideList: List<Decoration>,
        key: String,
        width: Int,
        height: Int,
    ) {
        val isTop = key == "top"
        val isBottom = key == "bottom"
        val isLeft = key == "left"
        val isRight = key == "right"

        val currentSideLayout = when {
            isTop -> topLayout
            isBottom -> bottomLayout
            isLeft -> leftLayout
            isRight -> rightLayout
            else -> null
        }

        //if we are creating the side layout use this else skip to else statement
        if (anchorSideList.isNotEmpty() && currentSideLayout == null) {
            //clear exist view in the list
            when {
                // The list is cleared so its indices start at 0 for the new strip.
                isTop -> topViewList.clear()
                isBottom -> bottomViewList.clear()
                isLeft -> leftViewList.clear()
                isRight -> rightViewList.clear()
            }

            // Left and right strips stack their items top to bottom; top and bottom strips lay
            // them side by side.
            val isVertical = !(isTop || isBottom)

            //create new side layout
            val newSideLayout = LinearLayout(context).apply {
                id = generateViewId()
                visibility = VISIBLE
                orientation = if (isVertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL

                // The minimum size is read from the box layout params set earlier in this pass, so
                // the strip is at least as long as the box edge it covers.
                if (isTop || isBottom) minimumWidth = centerLayout.layoutParams.width
                else if (isLeft || isRight) minimumHeight = centerLayout.layoutParams.height
                gravity = Gravity.CENTER
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            val anchorSideSize = anchorSideList.size

            // Text with null content and types other than TEXT and IMAGE add no view and no
            // view-list entry.
            for ((index, decoration) in anchorSideList.withIndex()) {
                val isMultipleItems = anchorSideSize > 1
                val isFirstItem = index == 0
                val isLastItem = index == anchorSideSize - 1
                val isMultipleAndFirstItem = isFirstItem && isMultipleItems
                val isMultipleAndLastItem = isLastItem && isMultipleItems

                // A newly created strip has not been measured, so its width is 0 and this is false
                // here; the update pass recomputes it after layout.
                val widthOverflow = newSideLayout.width > centerLayout.width

                //center layout calculated radius for each corner
                val topLeftRadius = if ((isFirstItem && isTop) || (isFirstItem && isLeft)) 12f else 0f
                val topRightRadius = if ((isLastItem && isTop) || (isFirstItem && isRight)) 12f else 0f
                val bottomRightRadius = if ((isLastItem && isRight) || (isLastItem && isBottom) || (isLastItem && isTop && widthOverflow)) 12f else 0f
                val bottomLeftRadius = if ((isLastItem && isLeft) || (isLastItem && isBottom) || (isFirstItem && isTop && widthOverflow)) 12f else 0f

                // Outer edges get 16 px of padding and edges between items get 8 px.
                val paddingLeft = if (isFirstItem) 16 else 8
                val paddingRight = if (isLastItem) 16 else 8
                val paddingVertical = 16

                if (decoration.type == DecorationType.TEXT && decoration.content != null) {
                    val textColor = decoration.color ?: defaultTextColor

                    val textView = TextView(context).apply {
                        visibility = VISIBLE
                        maxLines = 1
                        isSingleLine = true
                        text = decoration?.content
                        // The size scales with the box; see getScaledTextSize.
                        textSize = getScaledTextSize(decoration.textSize ?: defaultTextSize)
                        setTypeface(null, Typeface.BOLD)
                        setTextColor(textColor)
                        ellipsize = null

                        // With several items, the first is pushed toward the next one and the last
                        // toward the one before it, so the content groups around the strip's
                        // middle.
                        gravity = when {
                            // first item and align right
                            isMultipleAndFirstItem && !isVertical -> Gravity.END
                            // last item and align left and horizontal positioning
                            isMultipleAndLastItem && !isVertical -> Gravity.START
                            // first item and align bottom and vertical positioning
                            isMultipleAndFirstItem && isVertical -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            // last item and align top and vertical positioning
                            isMultipleAndLastItem && isVertical -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            else -> Gravity.CENTER
                        }

                        // Items in a vertical strip span its width; items in a horizontal strip
                        // span its height.
                        layoutParams = LinearLayout.LayoutParams(
                            if (isVertical) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                            if (isVertical) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            // Middle items get weight 0 and the ends get weight 1, so the first
                            // and last items share any spare length. Example: three short labels
                            // in a wide top strip; the middle one keeps its own width, and the
                            // ends grow but keep their text next to it through END and START
                            // gravity.
                            weight = if (isMultipleItems && !isMultipleAndFirstItem && !isMultipleAndLastItem) 0f else 1f
                        }

                        setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical)

                        background = getRectangle(
                            decoration.backgroundColor ?: Color.TRANSPARENT,
                            decoration.strokeWidth ?: 0,
                            decoration.strokeColor ?: Color.TRANSPARENT,
                            floatArrayOf(
                                topLeftRadius,
                                topLeftRadius,
                                topRightRadius,
                                topRightRadius,
                                bottomRightRadius,
                                bottomRightRadius,
                                bottomLeftRadius,
                                bottomLeftRadius,
                            ),
                        )
                    }
                    when{
                        // The list is filled in decoration order, which updateSideViewCornerRadii
                        // relies on.
                        isTop -> topViewList.add(textView)
                        isBottom -> bottomViewList.add(textView)
                        isLeft -> leftViewList.add(textView)
                        isRight -> rightViewList.add(textView)
                    }
                    newSideLayout.addView(textView)
                }

                else if (decoration.type == DecorationType.IMAGE) {
                    val imageView = ImageView(context, null).apply {
                        visibility = VISIBLE
                        // Alignment follows the same first-pushed-forward, last-pushed-back
                        // pattern as the text items.
                        foregroundGravity = when {
                            isMultipleAndFirstItem -> Gravity.END
                            isMultipleAndLastItem -> Gravity.START
                            else -> Gravity.CENTER
                        }
                        background = getRectangle(
                            decoration.backgroundColor ?: Color.TRANSPARENT,
                            decoration.strokeWidth ?: 0,
                            decoration.strokeColor ?: Color.TRANSPARENT,
                            floatArrayOf(
                                topLeftRadius,
                                topLeftRadius,
                                topRightRadius,
                                topRightRadius,
                                bottomRightRadius,
                                bottomRightRadius,
                                bottomLeftRadius,
                                bottomLeftRadius,
                            ),
                        )
                        // FIT_END and FIT_START draw the end images against the neighboring item,
                        // matching the text gravity.
                        scaleType = when {
                            isMultipleAndLastItem -> ImageView.ScaleType.FIT_START
                            isMultipleAndFirstItem -> ImageView.ScaleType.FIT_END
                            else -> ImageView.ScaleType.FIT_CENTER
                        }

                    }

                    //load the image from url
                    loadImage(
                        imageView,
                        decoration.content,
                        key,
                    ) {
                        // These params are only set once a bitmap is available. On a cache hit the
                        // callback runs before addView below, so the view is added with these
                        // params already in place.
                        val imageViewParam = LinearLayout.LayoutParams(
                            if(isMultipleItems)ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply{
                            // Same weight rule as for text items: the ends take the spare length.
                            weight = if ( isMultipleItems && !isMultipleAndFirstItem && !isMultipleAndLastItem) 0f else 1f
                        }
                        imageView.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical)
                        imageView.layoutParams = imageViewParam
                    }
                    when{
                        isTop -> topViewList.add(imageView)
                        isBottom -> bottomViewList.add(imageView)
                        isLeft -> leftViewList.add(imageView)
                        isRight -> rightViewList.add(imageView)
                    }
                    newSideLayout.addView(imageView)

                }
            }
            // The strip must be stored in its side field so the next pass takes the update path
            // and the ConstraintSet can find it.
            constraintLayout.addView(newSideLayout)
            when {
                isTop -> topLayout = newSideLayout
                isBottom -> bottomLayout = newSideLayout
                isLeft -> leftLayout = newSideLayout
                isRight -> rightLayout = newSideLayout
            }
        }

        //update the side layout corner radius if right properties exist
        else {
            // Each side only refreshes as many items as its view list holds;
            // updateSideViewCornerRadii also skips indices past the current decoration list.
            if (isTop) {
                for (index: Int in 0 ..< topViewList.size) {
                    updateSideViewCornerRadii(
                        key,
                        currentSideLayout!!,
                        anchorSideList,
                        index,
                    )
                }
                // Horizontal strips get the new width as their minimum, and vertical strips get
                // the new height.
                topLayout?.minimumWidth = width
            } else if (isBottom) {
                for (index: Int in 0 ..< bottomViewList.size) {
                    updateSideViewCornerRadii(
                        key,
                        currentSideLayout!!,
                        anchorSideList,
                        index,
                    )
                }
                bottomLayout?.minimumWidth = width
            } else if (isLeft) {
                for (index: Int in 0 ..< leftViewList.size) {
                    updateSideViewCornerRadii(
                        key,
                        currentSideLayout!!,
                        anchorSideList,
                        index,
                    )
                }
                leftLayout?.minimumHeight = height
            } else if (isRight) {
                for (index: Int in 0 ..< rightViewList.size) {
                    updateSideViewCornerRadii(
                        key,
                        currentSideLayout!!,
                        anchorSideList,
                        index,
                    )
                }
                rightLayout?.minimumHeight = height
            }
        }
    }

    /**
     * Redraws item i of a side strip with the decoration's colors and with corner radii that use
     * the strip's measured size. It returns early when i is outside anchorSideList. When called
     * off the main thread, it posts itself to the main thread and returns.
     */
    private fun updateSideViewCornerRadii(
        key: String,
        currentSideLayout: LinearLayout,
        anchorSideList: List<Decoration>,
        i: Int,
    ) {
        if (anchorSideList.isEmpty() || i >= anchorSideList.size) return

        // Ensure we're on the main thread for UI updates
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            ioScope.launch(Dispatchers.Main) {
                updateSideViewCornerRadii(key, currentSideLayout, anchorSideList, i)
            }
            return
        }

        val isTop = key == "top"
        val isBottom = key == "bottom"
        val isLeft = key == "left"
        val isRight = key == "right"

        // Use synchronized access to viewList
        val targetList = when {
            isTop -> topViewList
            isBottom -> bottomViewList
            isLeft -> leftViewList
            else -> rightViewList
        }

        // The list is locked so the index check and the read see the same contents.
        synchronized(targetList) {
            // Check if we have an item at this index
            if (i >= targetList.size) {
                Log.w("CustomOverlayView", "Index out of bounds for viewList size")
                return
            }

            val decoration = anchorSideList[i]
            val view = targetList[i]

            val isFirstItem = i == 0
            // Last is judged by the number of views in the strip, not by the number of
            // decorations.
            val isLastItem = i == targetList.size - 1

            // Now that layout has run, the sizes are real: a strip longer than the box edge sticks
            // out, and its far side also gets rounded.
            val widthOverflow = currentSideLayout.width > centerLayout.width
            val heightOverflow = currentSideLayout.height > centerLayout.height

            // Example: a top strip 400 px wide over a box 300 px wide, with two items. The first
            // item rounds top-left and bottom-left and the last rounds top-right and bottom-right,
            // because the overhanging bottom edge is exposed. Without overflow only the top
            // corners are rounded.
            val topLeftRadius = if ((isFirstItem && isTop) || (isFirstItem && isLeft) || (isFirstItem && isBottom && widthOverflow) || (isFirstItem && isRight && heightOverflow)) 12f else 0f
            val topRightRadius = if ((isLastItem && isTop) || (isFirstItem && isRight) || (isLastItem && isBottom && widthOverflow) || (isFirstItem && isLeft && heightOverflow)) 12f else 0f
            val bottomRightRadius = if ((isLastItem && isRight) || (isLastItem && isBottom) || (isLastItem && isTop && widthOverflow) || (isLastItem && isLeft && heightOverflow)) 12f else 0f
            val bottomLeftRadius = if ((isLastItem && isLeft) || (isFirstItem && isBottom) || (isFirstItem && isTop && widthOverflow) || (isLastItem && isRight && heightOverflow)) 12f else 0f

            val updateBackgroundRadius = getRectangle(
                decoration.backgroundColor ?: Color.TRANSPARENT,
                decoration.strokeWidth ?: 0,
                decoration.strokeColor ?: Color.TRANSPARENT,
                floatArrayOf(
                    topLeftRadius,
                    topLeftRadius,
                    topRightRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius,
                    bottomLeftRadius
                ),
            )
            view.background = updateBackgroundRadius

            // Text size is recomputed so it follows the box's current size.
            if (decoration.type == DecorationType.TEXT && view is TextView) {
                view.textSize = getScaledTextSize(decoration.textSize ?: defaultTextSize)
                view.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    /**
     * Builds a plain rectangle drawable with the given fill, border and per-corner radii in x/y
     * pair order.
     */
    private fun getRectangle(
        backgoundColor: Int,
        strokeWidth: Int,
        strokeColor: Int,
        radii: FloatArray?,
    ): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(strokeWidth, strokeColor)
            setColor(backgoundColor)
            cornerRadii = radii
        }
    }

    /**
     * Scales a template size to the box by interpolating between 10 and 40, using the larger box
     * dimension over 1000 px. Example: for a 500 by 250 box and size 14, 0.5 × (14 / 20) × 30 + 10
     * = 20.5. For a 2000 px box and size 20, the result is 70, which is clamped to 40. It reads
     * centerLayout, so it may only run after setupUIComponents has created it.
     */
    private fun getScaledTextSize(templateTextSize: Float): Float {
        // Constants
        val MAX_DIMENSION = 1000f
        val MAX_TEXT_SIZE = 40f
        val HALF_MAX_TEXT_SIZE = MAX_TEXT_SIZE / 2
        val MIN_TEXT_SIZE = 10f

        // Calculate scaling factor based on dimensions
        val width = centerLayout.layoutParams.width
        val height = centerLayout.layoutParams.height
        val dimensionFactor = max(width, height) / MAX_DIMENSION

        // Calculate normalized text size
        val normalizedSizeFactor = templateTextSize / HALF_MAX_TEXT_SIZE

        // Apply scaling with linear interpolation
        val interpolatedSize = dimensionFactor * normalizedSizeFactor * (MAX_TEXT_SIZE - MIN_TEXT_SIZE) + MIN_TEXT_SIZE

        // Ensure the result stays within bounds
        return interpolatedSize.coerceIn(MIN_TEXT_SIZE, MAX_TEXT_SIZE)
    }

    /**
     * Cancels running work and empties every bitmap cache. Views, strips and the visibility flag
     * are left as they are, so a later pass reuses the strips but fetches its images again.
     */
    private fun cleanup() {
        currentConfigJob?.cancel()
        imageLoadingJobs.values.forEach { it.cancel() }
        imageLoadingJobs.clear()

        centerBitmaps.clear()
        topBitmaps.clear()
        bottomBitmaps.clear()
        leftBitmaps.clear()
        rightBitmaps.clear()
    }

    /**
     * Releases jobs and cached bitmaps as soon as the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cleanup()
    }
}
