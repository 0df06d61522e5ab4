// Stand-in for the data capture SDK's BarcodeBatch overlays (closed SDK, not served). Each overlay
// follows its mode's sessions: the basic one asks its listener for a brush, the advanced one for a
// view, for every barcode that starts being tracked, and drops them for barcodes that are lost.
package com.belritra.datacapture.barcode.batch.ui.overlay

import android.view.View
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchListener
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSession
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.checkAttachedToSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush

enum class BarcodeBatchBasicOverlayStyle { FRAME, DOT }

interface BarcodeBatchBasicOverlayListener {
    fun brushForTrackedBarcode(overlay: BarcodeBatchBasicOverlay, trackedBarcode: TrackedBarcode): Brush? = overlay.brush

    fun onTrackedBarcodeTapped(overlay: BarcodeBatchBasicOverlay, trackedBarcode: TrackedBarcode) = Unit
}

interface BarcodeBatchAdvancedOverlayListener {
    fun viewForTrackedBarcode(overlay: BarcodeBatchAdvancedOverlay, trackedBarcode: TrackedBarcode): View?

    fun anchorForTrackedBarcode(overlay: BarcodeBatchAdvancedOverlay, trackedBarcode: TrackedBarcode): Anchor

    fun offsetForTrackedBarcode(overlay: BarcodeBatchAdvancedOverlay, trackedBarcode: TrackedBarcode, view: View): PointWithUnit
}

class BarcodeBatchBasicOverlay private constructor(val barcodeBatch: BarcodeBatch, val style: BarcodeBatchBasicOverlayStyle) :
    DataCaptureOverlay, BarcodeBatchListener {
    private val impl = NativeDataCaptureOverlay()
    private val brushes = HashMap<Int, Brush?>()

    var brush: Brush? = Brush()
    var listener: BarcodeBatchBasicOverlayListener? = null

    override fun _dataCaptureOverlayImpl() = impl

    fun brushForTrackedBarcode(identifier: Int): Brush? = synchronized(brushes) { brushes[identifier] }

    fun setBrushForTrackedBarcode(trackedBarcode: TrackedBarcode, brush: Brush?) {
        synchronized(brushes) { brushes[trackedBarcode.identifier] = brush }
    }

    fun clearTrackedBarcodeBrushes() {
        synchronized(brushes) { brushes.clear() }
    }

    override fun onSessionUpdated(barcodeBatch: BarcodeBatch, session: BarcodeBatchSession, data: FrameData) {
        session.removedTrackedBarcodes.forEach { synchronized(brushes) { brushes.remove(it) } }
        session.addedTrackedBarcodes.forEach {
            setBrushForTrackedBarcode(it, listener?.brushForTrackedBarcode(this, it) ?: brush)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(barcodeBatch: BarcodeBatch, view: DataCaptureView?, style: BarcodeBatchBasicOverlayStyle = BarcodeBatchBasicOverlayStyle.FRAME) =
            BarcodeBatchBasicOverlay(barcodeBatch, style).also { overlay ->
                checkAttachedToSameDataCaptureContext(barcodeBatch, view) { "This overlay's mode and view are attached to different data capture contexts!" }
                barcodeBatch.addListener(overlay)
                view?.addOverlay(overlay)
            }
    }
}

class BarcodeBatchAdvancedOverlay private constructor(val barcodeBatch: BarcodeBatch) : DataCaptureOverlay, BarcodeBatchListener {
    private val impl = NativeDataCaptureOverlay()
    private val views = HashMap<Int, View?>()

    var listener: BarcodeBatchAdvancedOverlayListener? = null
        @JvmName("setListenerValue") set

    fun setListener(listener: BarcodeBatchAdvancedOverlayListener?) {
        this.listener = listener
    }

    override fun _dataCaptureOverlayImpl() = impl

    fun viewForTrackedBarcode(identifier: Int): View? = synchronized(views) { views[identifier] }

    fun setViewForTrackedBarcode(trackedBarcode: TrackedBarcode, view: View?) {
        synchronized(views) { views[trackedBarcode.identifier] = view }
    }

    fun clearTrackedBarcodeViews() {
        synchronized(views) { views.clear() }
    }

    override fun onSessionUpdated(barcodeBatch: BarcodeBatch, session: BarcodeBatchSession, data: FrameData) {
        session.removedTrackedBarcodes.forEach { synchronized(views) { views.remove(it) } }
        session.addedTrackedBarcodes.forEach { tracked ->
            listener?.let { setViewForTrackedBarcode(tracked, it.viewForTrackedBarcode(this, tracked)) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(barcodeBatch: BarcodeBatch, view: DataCaptureView?) =
            BarcodeBatchAdvancedOverlay(barcodeBatch).also { overlay ->
                checkAttachedToSameDataCaptureContext(barcodeBatch, view) { "This overlay's mode and view are attached to different data capture contexts!" }
                barcodeBatch.addListener(overlay)
                view?.addOverlay(overlay)
            }
    }
}
