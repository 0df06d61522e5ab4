/*
 * Provides a multi-scan camera view that attaches a floating view to each barcode the capture
 * engine tracks, and reports taps on those views back to the scan receiver. When `overlayManager`
 * has no presets, it uses AR mode: per-barcode `AROverlayData` drawn by `MultiscannerOverlayView`.
 * Otherwise it uses custom mode: descriptor-based `OverlayConfig` drawn by `CustomOverlayView`.
 * Views are created or reused in `viewForTrackedBarcode` and cached in `overlayManager` by tracked
 * identifier, so later data pushes and `updateOverlaySize` can reconfigure them. Lookups run on
 * `ioScope`, but every view change is switched to the main dispatcher.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchAdvancedOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchAdvancedOverlayListener
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.wm.MultiScanOverlayListener
import com.wm.MultiScanReceiver
import com.wm.wmscanner.config.OverlayManager
import com.wm.wmscanner.core.MultiScannerManager
import com.wm.wmscanner.model.AROverlayData
import com.wm.wmscanner.model.OverlayConfig
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ScannerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the overlay's listener, supplying view, anchor and offset for each tracked barcode, and
 * also receives tap callbacks from the overlay views it builds.
 */
class AdvancedARView : MultiScannerView, BarcodeBatchAdvancedOverlayListener,
    MultiScanOverlayListener {
    /**
     * Kept so the listener can be reattached on resume and detached on pause or drop; stays null
     * until `initialiseOverlayListener` finds a capture view.
     */
    private var barcodeTracking: BarcodeBatchAdvancedOverlay? = null
    /**
     * Screen width in pixels, used as the denominator of the hide check. Only the four-argument
     * constructor sets it, so a view built with the one-argument constructor keeps 0 here.
     */
    var displayWidth: Float = 0f
    /**
     * The SupervisorJob keeps one failed launch from cancelling the other launches sharing this
     * scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    constructor(context: Context) : super(context) {}

    constructor(
        context: Context,
        scanReceiver: MultiScanReceiver,
        belritraManager: MultiScannerManager,
        manager: OverlayManager
    ) : this(context) {
        this.belritraManager = belritraManager
        this.scanReceiver = scanReceiver
        this.overlayManager = manager
        // Inflation runs before `displayWidth` is read, so the layout exists as soon as the
        // managers are in place.
        init()
        displayWidth =
            context.resources.displayMetrics.widthPixels.toFloat()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_advanced_multiscanner, this)
    }

    override fun onScannerResumed() {
        super.onScannerResumed()
        barcodeTracking?.setListener(this)
    }

    override fun onScannerPaused() {
        super.onScannerPaused()
        barcodeTracking?.setListener(null)
    }

    override fun onDropView() {
        super.onDropView()
        barcodeTracking?.setListener(null)
    }

    override fun initialiseOverlayListener() {
        dataCaptureView?.let {
            // Nothing happens while `dataCaptureView` is null. The overlay is also handed to
            // `overlayManager` because `updateARView` later places views through it.
            val overlay = belritraManager.createAdvancedBarcodeOverlay(it)
            overlay.listener = this
            overlayManager.setBarcodeAdvancedTrackingOverlay(overlay = overlay)
            barcodeTracking = overlay
        }
    }

    override fun createOverlayData(
        overlayMap: Map<*, *>,
        name: String?
    ) {
    }

    override fun createAROverlayData(
        data: HashMap<*, *>
    ) {
        // Unchecked cast: keys are barcode names and values are their AR overlay data.
        val arOverlayData = data as HashMap<String, AROverlayData>

        ioScope.launch {
            // Stores the data first, so `viewForTrackedBarcode` can find it for barcodes tracked
            // later.
            overlayManager.createAROverlayData(arOverlayData)
            for ((key, value) in arOverlayData) {
                // The first element of the overlay-map entry is the currently tracked barcode for
                // this key, or null if none is tracked yet.
                val triple = overlayManager.getOverlayMap()[key]
                val barcode = triple?.first
                if (value != null) {
                    // Views may only be touched on the main thread, so each update hops there from
                    // the IO coroutine.
                    withContext(Dispatchers.Main) {
                        updateOverlayData(
                            barcode = barcode,
                            key = key,
                            fillColor = BarcodeUtils.parseColor(value.colorValue, 0),
                            strokeColor = BarcodeUtils.parseColor(value.strokeValue, 0),
                            data = value
                        )
                    }
                }
            }

        }

    }

    override fun setOverlaysByBarcode(mapping: Map<String, String>) {
        ioScope.launch {
            // The mapping goes from barcode key to overlay descriptor name. It is saved before the
            // loop so later lookups by name see it.
            overlayManager.createARCustomOverlayData(mapping)
            for ((key, value) in mapping) {
                val triple = overlayManager.getOverlayMap()[key]
                val barcode = triple?.first
                // Resolves the descriptor name to the `OverlayConfig` shown for that barcode.
                val overlayConfig = overlayManager.getOverlayForDescriptor(value)
                withContext(Dispatchers.Main) {
                    updateCustomOverlayData(
                        barcode = barcode,
                        config = overlayConfig
                    )
                }
            }
        }
    }

    private fun updateOverlayData(
        barcode: TrackedBarcode?,
        key: String,
        fillColor: Int,
        strokeColor: Int,
        data: AROverlayData
    ) {
        // Skips both a missing tracked barcode and one whose decoded barcode is null.
        barcode?.let {
            barcode.barcode?.let { barcode ->
                overlayManager.updateAROverlayData(
                    key = key,
                    overlayFillColor = fillColor,
                    overlayStrokeColor = strokeColor
                ) { observeAR, trackedBarcode ->
                    if (observeAR == true) {
                        // A new view is built only when the manager's callback reports true for
                        // `observeAR`; otherwise the existing view is left unchanged.
                        val overlay = MultiscannerOverlayView(context, -1)
                        val pair = getHeightAndWidth(trackedBarcode.location)
                        val height = pair.first
                        val width = pair.second
                        overlay.setOverlayConfig(data, barcode.data, width, height)
                        overlay.setOverlayClickListener(this, trackedBarcode)
                        overlayManager.updateARView(
                            trackedBarcode,
                            overlay
                        )
                    }
                }
            }
        }
    }

    private fun updateCustomOverlayData(
        barcode: TrackedBarcode?,
        config: OverlayConfig,
    ) {
        barcode?.let { trackedBarcode ->
            trackedBarcode.barcode?.let {
                // Runs in a new coroutine even though the caller is already on the main thread, so
                // the view is built after the current call returns.
                ioScope.launch {
                    withContext(Dispatchers.Main) {
                        val defaultOverlay = overlayManager.getOverlayForDescriptor("default")
                        val overlay =  CustomOverlayView(context,defaultOverlay)
                        val pair = getHeightAndWidth(trackedBarcode.location)
                        var height = pair.first
                        var width = pair.second
                        // `?:` binds tighter than `<`, so width is compared with `overlayWidth`
                        // (or 0) and raised to it. Example: tracked width 40 with `overlayWidth`
                        // 120 becomes 120.
                        if (width < overlayManager.getOverlayDimension()?.overlayWidth ?: 0) {
                            overlayManager.getOverlayDimension()?.let {
                                width = it.overlayWidth ?: width
                            }
                        }
                        if (height < overlayManager.getOverlayDimension()?.overlayHeight ?: 0) {
                            overlayManager.getOverlayDimension()?.let {
                                height = it.overlayHeight ?: height
                            }
                        }
                        overlay.setOverlayConfig(config, width, height)
                        overlay.setOverlayClickListener(this@AdvancedARView, trackedBarcode)
                        // Caching by identifier is what lets `updateCustomOverlay` and
                        // `viewForTrackedBarcode` reuse this view.
                        overlayManager.setCustomOverlayView(
                            trackedBarcode.identifier,
                            overlay
                        )
                        overlayManager.updateARView(
                            trackedBarcode,
                            overlay
                        )
                    }
                }
            }
        }
    }

    /**
     * Reconfigures cached views for the given tracked barcodes, using the same mode choice as
     * `viewForTrackedBarcode`.
     */
    override fun updateOverlaySize(data: Map<*, *>) {
        val trackedBarcodeMap = data as Map<String, TrackedBarcode>
        // Empty presets means AR mode. Any preset switches every barcode to custom descriptors.
        val isAROverlay = overlayManager.getOverlayPresets().isEmpty()
        for (barcode in trackedBarcodeMap.values) {
            val pair = BarcodeUtils.getBarcodeData(barcode.barcode)
            val name = pair.first
            val data = pair.second
            if (!isAROverlay) {
                updateCustomOverlay(
                    barcode,
                    overlayManager.getCustomAROverlayData(name)
                )
            } else {
                // In AR mode, barcodes without stored data for their name are skipped.
                overlayManager.getAROverlayData(name)?.let {
                    updateOverlay(barcode, it)
                }
            }
        }
    }

    private fun updateOverlay(barcode: TrackedBarcode?, data: AROverlayData) {
        barcode?.let {
            barcode.barcode?.let { barcodeData ->
                val overlayView =
                    overlayManager.getOverlayView(barcode.identifier) ?: return
                val pair = getHeightAndWidth(barcode.location)
                val height = pair.first
                val width = pair.second
                overlayView.setOverlayConfig(data, barcodeData.data, width, height)
                overlayView.setOverlayClickListener(this, barcode)
            }
        }
    }

    private fun updateCustomOverlay(
        barcode: TrackedBarcode?,
        config: OverlayConfig,
    ) {
        barcode?.let { trackedBarcode ->
            trackedBarcode.barcode?.let {
                // Resizes only a view cached earlier; with no cached view it returns without
                // effect.
                val overlay = overlayManager.getCustomOverlayView(trackedBarcode.identifier) ?: return
                val pair = getHeightAndWidth(trackedBarcode.location)
                var height = pair.first
                var width = pair.second
                if (width < overlayManager.getOverlayDimension()?.overlayWidth ?: 0) {
                    overlayManager.getOverlayDimension()?.let {
                        width = it.overlayWidth ?: width
                    }
                }
                if (height < overlayManager.getOverlayDimension()?.overlayHeight ?: 0) {
                    overlayManager.getOverlayDimension()?.let {
                        height = it.overlayHeight ?: height
                    }
                }
                // Size and clamping are computed on the caller's thread; only the view changes go
                // to the main thread.
                ioScope.launch {
                    withContext(Dispatchers.Main){
                        overlay.setOverlayConfig(config, width, height)
                        overlay.setOverlayClickListener(this@AdvancedARView, trackedBarcode)
                        var shouldHide = false
                        val widthRatio = width / displayWidth
                        // Hides the overlay when the barcode's long side is a small share of
                        // screen width. Landscape compares width, portrait compares height, and a
                        // square barcode is never hidden. With width 100 on a 1080 display the
                        // ratio is about 0.093, so it hides when that is under the threshold. If
                        // `displayWidth` is 0 the ratio is infinite and the view stays shown.
                        if (widthRatio < BarcodeUtils.MIN_BARCODE_WIDTH_PERCENT_THRESHOLD && width > height || ((height / displayWidth) < BarcodeUtils.MIN_BARCODE_WIDTH_PERCENT_THRESHOLD && height > width)) {
                            shouldHide = true
                        }
                        if (shouldHide) {
                            overlay.hide()
                        } else {
                            overlay.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the overlay for each tracked barcode. Returns the view to draw, or null to draw
     * nothing.
     */
    override fun viewForTrackedBarcode(
        overlay: BarcodeBatchAdvancedOverlay,
        trackedBarcode: TrackedBarcode
    ): View? {
        val isAROverlay = overlayManager.getOverlayPresets().isEmpty()
        val pair = BarcodeUtils.getBarcodeData(trackedBarcode.barcode)
        val name = pair.first
        val data = pair.second
        if (!isAROverlay) {
            val config = overlayManager.getCustomAROverlayData(name)
            try {
                val defaultOverlay = overlayManager.getOverlayForDescriptor("default")
                var overlayView = overlayManager.getCustomOverlayView(trackedBarcode.identifier)
                // Reuses the cached view for this identifier so repeated calls do not rebuild it.
                if(overlayView==null) {
                    overlayView = CustomOverlayView(context,defaultOverlay)
                }
                val pair = getHeightAndWidth(trackedBarcode.location)
                var height = pair.first
                var width = pair.second
                if (width < (overlayManager.getOverlayDimension()?.overlayWidth ?: 0)) {
                    overlayManager.getOverlayDimension()?.let {
                        width = it.overlayWidth ?: width
                    }
                }
                if (height < (overlayManager.getOverlayDimension()?.overlayHeight ?: 0)) {
                    overlayManager.getOverlayDimension()?.let {
                        height = it.overlayHeight ?: height
                    }
                }
                // Sets the size before the hide check so the view carries the clamped dimensions
                // either way.
                overlayView.setOverlayConfig(config, width, height)
                overlayView.setOverlayClickListener(this, trackedBarcode)
                var shouldHide = false
                val widthRatio = width / displayWidth
                if (widthRatio < BarcodeUtils.MIN_BARCODE_WIDTH_PERCENT_THRESHOLD && width > height || ((height / displayWidth) < BarcodeUtils.MIN_BARCODE_WIDTH_PERCENT_THRESHOLD && height > width)) {
                    shouldHide = true
                }
                if (shouldHide) {
                    overlayView.hide()
                } else {
                    overlayView.show()
                }
                // Re-caches the view, including a newly created one, before returning it.
                overlayManager.setCustomOverlayView(trackedBarcode.identifier, overlayView)
                return overlayView
            } catch (e: Exception) {
                // Errors are forwarded through `sendScannerError`; the method then returns null.
                sendScannerError(e)
            }
        } else {
            val aROverlayData = overlayManager.getAROverlayData(name)
            // Without AR data for this barcode name, no view is shown.
            aROverlayData?.let {
                try {
                    var overlay = overlayManager.getOverlayView(trackedBarcode.identifier)
                    if (overlay == null) {
                        overlay = MultiscannerOverlayView(context, -1)
                    }
                    val pair = getHeightAndWidth(trackedBarcode.location)
                    val height = pair.first
                    val width = pair.second
                    // This call passes the barcode name, while `updateOverlay` passes
                    // `barcodeData.data`.
                    overlay.setOverlayConfig(it, name, width, height)
                    overlay.setOverlayClickListener(this, trackedBarcode)
                    overlayManager.setOverlayView(trackedBarcode.identifier, overlay)
                    return overlay
                } catch (e: Exception) {
                    sendScannerError(e)
                }
            }
        }
        return null
    }


    /**
     * Connects the four corners in order, so a skewed barcode outline becomes one closed polygon.
     */
    private fun toPath(rect: Quadrilateral): Path {
        val path = Path()
        path.moveTo(rect.topLeft.x, rect.topLeft.y)
        path.lineTo(rect.topRight.x, rect.topRight.y)
        path.lineTo(rect.bottomRight.x, rect.bottomRight.y)
        path.lineTo(rect.bottomLeft.x, rect.bottomLeft.y)
        path.close()
        return path
    }


    /**
     * With exact set to true, the bounds follow the path's actual points rather than a quicker
     * estimate.
     */
    private fun getAreaFromPath(path: Path): RectF {
        var area = RectF()
        path.computeBounds(area, true)
        return area
    }

    override fun anchorForTrackedBarcode(
        overlay: BarcodeBatchAdvancedOverlay,
        trackedBarcode: TrackedBarcode
    ): Anchor {
        // The view is centred on the barcode before the offset below is applied.
        return Anchor.CENTER
    }

    override fun offsetForTrackedBarcode(
        overlay: BarcodeBatchAdvancedOverlay,
        trackedBarcode: TrackedBarcode,
        view: View
    ): PointWithUnit {
        // A vertical offset of -0.1 in fraction units, with no horizontal shift; a negative y
        // moves the view upward on screen.
        return PointWithUnit(FloatWithUnit(0f, MeasureUnit.FRACTION), FloatWithUnit(-0.1f, MeasureUnit.FRACTION))
    }

    override fun onAROverlayTapped(context: Context?, barcode: TrackedBarcode?) {
        // A tap with no barcode is ignored. The output contains only the tapped barcode, plus
        // whether this view is visible.
        barcode?.let { barcode ->
            try {
                val pair = BarcodeUtils.getBarcodeData(barcode.barcode)
                val name = pair.first
                val data = pair.second
                scanReceiver.onBarcodeTapped(context, belritraManager.getScannerOutput(
                    getId(), belritraManager.extractBarcodeData(
                        listOf(barcode)
                    ), BarcodeUtils.isVisible(this@AdvancedARView)
                ))
            } catch (e: Exception) {
            }
        }

    }

    override fun setViewFinderAndScanArea(viewFinderArea: String?, scanArea: String?) {
        // not supported
    }

    override fun setSingleScanMode(singleScanMode: Boolean) {
    }

    /**
     * Returns the barcode's on-screen size as (height, width), raised to minimums taken from the
     * overlay dimensions or the default pick dimensions. Landscape example: bounds 200x80 with
     * `overlayWidth` 120 and `overlayHeight` 100 gives width max(200,120)=200 and height
     * max(80,100)=100, so the result is (100, 200). Portrait example: bounds 60x150 with the same
     * overlay gives width max(60,100)=100 and height max(150,120)=150.
     */
    internal fun getHeightAndWidth(location: Quadrilateral): Pair<Int, Int> {
        var width = 0
        var height = 0
        try {

            // Without a capture view there is no way to map frame coordinates, so the size is
            // reported as zero.
            val captureView = (dataCaptureView ?: return Pair(0, 0))
            val trackedLocation: Quadrilateral =
                captureView.mapFrameQuadrilateralToView(location)
            val viewFinder = overlayManager.getOverlayDimension()
            // The defaults are destructured as (height, width), and they are used when the overlay
            // dimension or its fields are null.
            var (defaultHeight, defaultWidth) = ScannerUtils.getDefaultPickOverlayDimens()
            var trackedWidth = defaultWidth
            var trackedHeight = defaultHeight
            val trackedPath = toPath(trackedLocation)
            val area = getAreaFromPath(trackedPath)
            // The first value is used as the width and the second as the height.
            val barcodePair = BarcodeUtils.getDimensionFromArea(area)
            width = barcodePair.first
            height = barcodePair.second
            trackedWidth = viewFinder?.overlayWidth ?: trackedWidth
            trackedHeight = viewFinder?.overlayHeight ?: trackedHeight
            // Landscape barcodes use the overlay dimensions swapped
            if (width > height) {
                defaultHeight = viewFinder?.overlayHeight ?: defaultHeight;
                defaultWidth = viewFinder?.overlayWidth ?: defaultWidth;
                trackedWidth = defaultHeight;
                trackedHeight = defaultWidth;
            }
            width = maxOf(width, trackedHeight);
            height = maxOf(height, trackedWidth);
        } catch (e: java.lang.Exception) {
            return Pair(0, 0)
        }
        return Pair(height, width)
    }

    companion object
}
