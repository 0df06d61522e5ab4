/*
 * Keeps one small Android view per tracked barcode on top of a backing view group, with barcodes
 * split into recognized, unrecognized and filtered-out groups held in three id-keyed maps.
 * updateBarcodes merges each frame's changes into those maps under a lock, then posts applyUpdate
 * about 33 ms later. applyUpdate removes stale views, creates views for new ids through the two
 * factories, resizes the rest and moves every view to its barcode's predicted location. Adding and
 * removing child views is only ever posted to the backing view's thread. The backing view and the
 * DataCaptureView are both held weakly, so many steps quietly do nothing once either has been
 * released.
 */
package com.belritra.datacapture.barcode.internal.module.count.ui.barcodeindicator

import android.graphics.RectF
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.BarcodeDotView
import com.belritra.datacapture.barcode.BarcodeDotViewFactory
import com.belritra.datacapture.barcode.FilteredBarcodeView
import com.belritra.datacapture.barcode.FilteredBarcodeViewFactory
import com.belritra.datacapture.barcode.count.capture.list.BarcodeCountCaptureListSession
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayStyle
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.Size2
import com.belritra.datacapture.core.internal.sdk.ui.overlay.DataCaptureViewSize
import com.belritra.datacapture.core.internal.sdk.ui.overlay.Transformation
import com.belritra.datacapture.core.internal.sdk.utils.ObjectOverlayUtils
import com.belritra.datacapture.core.internal.sdk.utils.getSize
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.style.Brush
import java.lang.ref.WeakReference
import java.util.Collections

internal class BarcodeIndicatorPresenter(
    backingView: ViewGroup,
    view: DataCaptureView?,
    style: NativeBarcodeCountBasicOverlayStyle,
    dotBrushProvider: (TrackedBarcode, ScanStatus, ListStatus, NativeBarcodeCountBasicOverlayColorScheme) -> Brush,
    filteredBrushProvider: () -> Brush,
    private val onBarcodeViewClickedListener: (TrackedBarcode, ScanStatus, ListStatus) -> Unit
) {

    /**
     * One batch of differences for a single barcode group; both builders fill all three lists and
     * return the same instance so the result can be chained.
     */
    private class BarcodeChanges {
        var addedBarcodes: List<TrackedBarcode> = emptyList()
        var removedBarcodeIds: List<Int> = emptyList()
        var updatedBarcodes: List<TrackedBarcode> = emptyList()

        /**
         * Diffs a full snapshot against the accumulated map: ids not yet present are added, ids
         * present are updated, and accumulated ids missing from the snapshot are removed. For
         * example, accumulated {1, 2} and snapshot [2, 3] give added [3], updated [2] and removed
         * [1]; an empty snapshot marks every accumulated id removed.
         */
        fun classify(barcodes: List<TrackedBarcode>, accumulated: Map<Int, TrackedBarcode>): BarcodeChanges {
            val addedAndUpdated = barcodes.groupBy { accumulated.containsKey(it.identifier) }
            val barcodeIds = barcodes.map { it.identifier }

            this.addedBarcodes = addedAndUpdated[false] ?: emptyList()
            this.removedBarcodeIds = accumulated.filterKeys { !barcodeIds.contains(it) }.keys.toList()
            this.updatedBarcodes = addedAndUpdated[true] ?: emptyList()
            return this
        }

        /**
         * Recognized barcodes arrive already split into added, updated and removed, so the lists
         * are stored as given without diffing.
         */
        fun setRecognized(
            addedBarcodes: List<TrackedBarcode>,
            updatedBarcodes: List<TrackedBarcode>,
            removedBarcodeIds: List<Int>
        ): BarcodeChanges {
            this.addedBarcodes = addedBarcodes
            this.removedBarcodeIds = removedBarcodeIds
            this.updatedBarcodes = updatedBarcodes
            return this
        }
    }

    /**
     * Id of the last frame applied; a different id in applyUpdate drops every existing view.
     */
    private var frameId: Long = 0
    private var viewSize: DataCaptureViewSize? = null
    /**
     * setViewSize writes only this value and updateBarcodes copies it into viewSize;
     * repositionViews builds a Transformation between the two, so no view moves until both are
     * non-null.
     */
    private var pendingViewSize: DataCaptureViewSize? = null
    private var usingList: Boolean = false
    /**
     * When usingList is true, a new view whose id appears here gets IN_LIST.
     */
    private var correctBarcodes: List<TrackedBarcode>? = null
    /**
     * setColorScheme must run before updateViews creates its first view, since reading this
     * uninitialized throws.
     */
    private lateinit var colorScheme: NativeBarcodeCountBasicOverlayColorScheme

    /**
     * Written only by mergeBarcodes under the lock; updateViews and repositionViews look a barcode
     * up in recognized, then unrecognized, then filtered order.
     */
    private val recognizedBarcodes = linkedMapOf<Int, TrackedBarcode>()
    private val unrecognizedBarcodes = linkedMapOf<Int, TrackedBarcode>()
    private val filteredBarcodes = linkedMapOf<Int, TrackedBarcode>()
    private val lock = Any()
    private val dataCaptureViewRef: WeakReference<DataCaptureView> = WeakReference(view)
    private val backingViewRef: WeakReference<ViewGroup> = WeakReference(backingView)

    private val dotViewFactory = BarcodeDotViewFactory(
        style = style,
        dotBrushProvider = dotBrushProvider
    )
    /**
     * A single map holds the views of all three groups, keyed by barcode identifier alone.
     */
    private val barcodeViews = linkedMapOf<Int, View>()
    private val filteredViewFactory = FilteredBarcodeViewFactory(
        brushProvider = filteredBrushProvider
    )
    private val overlayUtils = ObjectOverlayUtils()


    companion object {
        // Non-filtered views are squares whose side is the smaller bounding-rect side clamped into
        // this range.
        private val minSizePx = 16f.pxFromDp()
        private val maxSizePx = 32f.pxFromDp()
    }

    /**
     * Sets the view size used to transform barcode view locations.
     */
    fun setViewSize(width: Int, height: Int, density: Int) {
        // Takes effect only at the next updateBarcodes, which copies it into viewSize.
        pendingViewSize = DataCaptureViewSize(Size2(width, height), density)
    }

    fun updateBarcodes(
        frameId: Long,
        addedRecognizedBarcodes: List<TrackedBarcode>,
        removedRecognizedBarcodeIds: List<Int>,
        updatedRecognizedBarcodes: List<TrackedBarcode>,
        unrecognizedBarcodes: List<TrackedBarcode>,
        filteredBarcodes: Map<Int, TrackedBarcode>
    ) {
        // Each group's changes are merged into its map right away, and the same BarcodeChanges
        // objects are carried to applyUpdate so the view work matches what was merged.
        val classifiedRecognizedBarcodes = BarcodeChanges().setRecognized(
            addedBarcodes = addedRecognizedBarcodes,
            updatedBarcodes = updatedRecognizedBarcodes,
            removedBarcodeIds = removedRecognizedBarcodeIds
        ).also { synchronized(lock) { mergeBarcodes(this.recognizedBarcodes, it) } }

        val classifiedUnrecognizedBarcodes = BarcodeChanges().classify(
            barcodes = unrecognizedBarcodes,
            accumulated = this.unrecognizedBarcodes
        ).also { synchronized(lock) { mergeBarcodes(this.unrecognizedBarcodes, it) } }

        // Only the values of the filtered map are diffed; its keys are not read.
        val classifiedFilteredBarcodes = BarcodeChanges().classify(
            barcodes = filteredBarcodes.values.toList(),
            accumulated = this.filteredBarcodes
        ).also { synchronized(lock) { mergeBarcodes(this.filteredBarcodes, it) } }

        // If the backing view has been released, nothing is scheduled and the maps move ahead of
        // the views.
        backingViewRef.get()?.postDelayed({
            applyUpdate(frameId, classifiedRecognizedBarcodes, classifiedUnrecognizedBarcodes, classifiedFilteredBarcodes)
        }, 33)
        // This copy happens after posting, but the posted work reads viewSize only when it runs,
        // so it sees the new value.
        if (viewSize != pendingViewSize) {
            viewSize = pendingViewSize
        }
    }

    private fun applyUpdate(frameId: Long, recognized: BarcodeChanges, unrecognized: BarcodeChanges, filtered: BarcodeChanges) {
        // After this clear, updateViews finds no existing views, so only barcodes in the added
        // lists get a view in this pass.
        if (this.frameId != frameId) {
            this.frameId = frameId
            removeViewsByIds(barcodeViews.keys.toSet())
        }
        // The three groups are concatenated because views are keyed by id only.
        val added = (recognized.addedBarcodes + unrecognized.addedBarcodes + filtered.addedBarcodes)
        val update = (recognized.updatedBarcodes + unrecognized.updatedBarcodes + filtered.updatedBarcodes)
        val remove = (recognized.removedBarcodeIds + unrecognized.removedBarcodeIds + filtered.removedBarcodeIds)
        synchronized(lock) {
            updateViews(added, update, remove)
            // Filtered views are left out here; updateDotViews sizes them to their full bounding
            // rect instead of the clamped square.
            resizeViews(recognized.updatedBarcodes + unrecognized.updatedBarcodes)
            updateDotViews(filtered.updatedBarcodes)
            repositionViews()
        }
    }

    private fun updateDotViews(barcodes: List<TrackedBarcode>) {
        // The safe cast skips any id whose view is not a FilteredBarcodeView.
        barcodes.forEach { barcode ->
            (barcodeViews[barcode.identifier] as? FilteredBarcodeView)?.let { barcodeDotView ->
                val barcodeRect = barcode.location.toBoundingRect()
                barcodeDotView.layoutParams = FrameLayout.LayoutParams(
                    barcodeRect.width().toInt(),
                    barcodeRect.height().toInt()
                )
                barcodeDotView.updateLocation(barcode.location.mapToView())
            }
        }
    }

    /**
     * Only views are dropped; the three maps are kept, so later updates still diff against them.
     */
    fun clearViews() = removeViewsByIds(barcodeViews.keys.toSet())

    fun setUsingList(using: Boolean) {
        usingList = using
    }

    fun updateListSession(session: BarcodeCountCaptureListSession) {
        // Read under the lock because updateViews reads correctBarcodes inside the same lock.
        synchronized(lock) {
            correctBarcodes = session.correctBarcodes
            session.wrongBarcodes
        }
    }

    private fun resizeViews(barcodes: List<TrackedBarcode>) {
        barcodes.forEach { barcode ->
            val boundingRect = barcode.location.toBoundingRect()
            // For example, with a 50×20 px rect and a range of 32 to 64, the smaller side 20 is
            // raised to 32, giving a 32×32 view.
            val size = boundingRect.width().coerceAtMost(boundingRect.height())
                .coerceIn(minSizePx, maxSizePx).toInt()
            barcodeViews[barcode.identifier]?.apply {
                layoutParams = FrameLayout.LayoutParams(size, size)
            }
        }
    }

    /**
     * Called from applyUpdate under the lock and returns early until both sizes are known. Views
     * whose id is in none of the maps keep their position.
     */
    fun repositionViews() {
        val viewSize = viewSize ?: return
        val pendingViewSize = pendingViewSize ?: return
        val transformation = Transformation.between(viewSize, pendingViewSize)
        barcodeViews.forEach { (id, barcodeView) ->
            val predicted = if (recognizedBarcodes.containsKey(id)) {
                recognizedBarcodes[id]
            } else if (unrecognizedBarcodes.containsKey(id)) {
                unrecognizedBarcodes[id]
            } else {
                filteredBarcodes[id]
            } ?: return@forEach
            // The predicted location is in frame coordinates; it is mapped to view coordinates
            // when the DataCaptureView exists, used as-is otherwise, then carried through the size
            // transformation.
            val frameLocation = predicted._impl().predictedLocationIgnoringLicense
            val oldViewLocation = dataCaptureViewRef.get()?.mapFrameQuadrilateralToView(frameLocation) ?: frameLocation
            // The overlay position is computed from the view's current size, so resizing has to
            // happen before this.
            val location = overlayUtils.getObjectOverlayPosition(
                frameLocation = transformation.transform(oldViewLocation),
                objectSize = barcodeViews[predicted.identifier].getSize()
            )
            barcodeView.apply {
                x = location.x
                y = location.y
            }
        }
    }

    /**
     * Only BarcodeDotView instances receive the new scheme; filtered views keep theirs, and views
     * created later read colorScheme when built.
     */
    fun setColorScheme(scheme: NativeBarcodeCountBasicOverlayColorScheme) {
        colorScheme = scheme
        barcodeViews.forEach {
            (it.value as? BarcodeDotView)?.applyColorScheme(this@BarcodeIndicatorPresenter.colorScheme)
        }
    }

    /**
     * Removes every id in removed plus every existing view id not in updated, then creates views
     * for the added barcodes. For example, views {1, 2, 3}, updated [2] and removed [5] give the
     * removal set {5, 1, 3}.
     */
    private fun updateViews(barcodes: List<TrackedBarcode>, updated: List<TrackedBarcode>, removed: List<Int>) {

        val removeBarcodes = (
            removed + barcodeViews.keys
                .subtract(updated.map { it.identifier }.toSet())
            ).toSet()

        removeViewsByIds(removeBarcodes)

        barcodes.forEach { barcode ->
            val context = backingViewRef.get()?.context ?: return@forEach
            // The maps were merged before this runs, so an added barcode is normally found in its
            // own group.
            val scanStatus = when {
                recognizedBarcodes.containsKey(barcode.identifier) -> ScanStatus.SCANNED
                unrecognizedBarcodes.containsKey(barcode.identifier) -> ScanStatus.UNSCANNED
                filteredBarcodes.containsKey(barcode.identifier) -> ScanStatus.FILTERED_OUT
                else -> ScanStatus.UNKNOWN
            }
            val listStatus = when {
                !usingList -> ListStatus.NOT_USING_LIST
                // List membership is compared by identifier only.
                correctBarcodes?.any { it.identifier == barcode.identifier } == true -> ListStatus.IN_LIST
                else -> ListStatus.NOT_IN_LIST
            }
            val viewColorScheme = colorScheme
            // A view is built only when the id has none; the removal above already dropped every
            // id not listed as updated.
            val view = barcodeViews.getOrPut(barcode.identifier) {
                // Filtered views take the full bounding rect; other views take the clamped square
                // side.
                if (scanStatus == ScanStatus.FILTERED_OUT) {
                    val boundingRect = barcode.location.toBoundingRect()
                    val size = Size(boundingRect.width().toInt(), boundingRect.height().toInt())
                    filteredViewFactory.produceDotView(
                        context = context,
                        size = size
                    )
                } else {
                    val boundingRect = barcode.location.toBoundingRect()
                    val dimension = boundingRect.width().coerceAtMost(boundingRect.height())
                        .coerceIn(minSizePx, maxSizePx).toInt()

                    dotViewFactory.produceDotView(
                        context = context,
                        barcodeScanStatus = scanStatus,
                        listStatus = listStatus,
                        colorScheme = viewColorScheme,
                        barcode = barcode,
                        size = dimension,
                        userActionHandler = onBarcodeViewClickedListener
                    )
                }
            }
            barcodeViews[barcode.identifier] = view
            // The view enters barcodeViews at once but joins the backing view only when the posted
            // work runs.
            backingViewRef.get()?.post { addView(view) }
        }
    }

    /**
     * Computes the area in DataCaptureView coordinate system occupied by a list of 4 points.
     */
    private fun Quadrilateral.toBoundingRect(): RectF {
        val mappedQuad = mapToView()
        // Once the DataCaptureView is released, an empty rect is returned, so filtered sizes
        // become zero and square sizes fall to the minimum.
        dataCaptureViewRef.get() ?: return RectF(0.0F, 0.0F, 0.0F, 0.0F)

        // The box spans the minimum and maximum of all four corners on each axis; corners (10,5),
        // (40,8), (12,30) and (42,33) give RectF(10, 5, 42, 33).
        val minX = listOf(
            mappedQuad.topLeft.x,
            mappedQuad.topRight.x,
            mappedQuad.bottomLeft.x,
            mappedQuad.bottomRight.x
        ).let { Collections.min(it) }

        val minY = listOf(
            mappedQuad.topLeft.y,
            mappedQuad.topRight.y,
            mappedQuad.bottomLeft.y,
            mappedQuad.bottomRight.y
        ).let { Collections.min(it) }

        val maxX = listOf(
            mappedQuad.topLeft.x,
            mappedQuad.topRight.x,
            mappedQuad.bottomLeft.x,
            mappedQuad.bottomRight.x
        ).let { Collections.max(it) }

        val maxY = listOf(
            mappedQuad.topLeft.y,
            mappedQuad.topRight.y,
            mappedQuad.bottomLeft.y,
            mappedQuad.bottomRight.y
        ).let { Collections.max(it) }

        return RectF(minX, minY, maxX, maxY)
    }

    /**
     * Maps the quadrilateral from frame coordinates to the view coordinates.
     */
    private fun Quadrilateral.mapToView(): Quadrilateral {
        // Without a DataCaptureView the quadrilateral is returned unmapped.
        val dataCaptureView = dataCaptureViewRef.get() ?: return this
        val mappedTopLeft = dataCaptureView.mapFramePointToView(topLeft)
        val mappedTopRight = dataCaptureView.mapFramePointToView(topRight)
        val mappedBottomLeft = dataCaptureView.mapFramePointToView(bottomLeft)
        val mappedBottomRight = dataCaptureView.mapFramePointToView(bottomRight)
        // Corners are passed in the order top-left, top-right, bottom-right, bottom-left.
        return Quadrilateral(
            mappedTopLeft,
            mappedTopRight,
            mappedBottomRight,
            mappedBottomLeft
        )
    }

    /**
     * Ids leave barcodeViews immediately, while detaching the views from the parent is posted; ids
     * without a view are ignored.
     */
    private fun removeViewsByIds(ids: Set<Int>) {
        val viewsToRemove = mutableListOf<View>()
        ids.forEach { id ->
            barcodeViews.remove(id)?.let { viewsToRemove.add(it) }
        }
        backingViewRef.get()?.post { removeViews(viewsToRemove) }
    }

    private fun addView(viewToAdd: View) = backingViewRef.get()?.addView(viewToAdd)

    private fun removeViews(views: List<View>) {
        backingViewRef.get()?.let { group ->
            views.forEach {
                group.removeView(it)
            }
        }
    }

    /**
     * Applies additions, then removals, then updates, so an id that is both added and removed in
     * one batch ends up absent.
     */
    private fun mergeBarcodes(target: MutableMap<Int, TrackedBarcode>, changes: BarcodeChanges) {
        target.putAll(changes.addedBarcodes.associateBy { it.identifier })
        changes.removedBarcodeIds.forEach {
            target.remove(it)
        }

        changes.updatedBarcodes.forEach {
            // Updates for ids not already in the target are dropped, not inserted.
            if (target.containsKey(it.identifier)) {
                target[it.identifier] = it
            }
        }
    }
}
