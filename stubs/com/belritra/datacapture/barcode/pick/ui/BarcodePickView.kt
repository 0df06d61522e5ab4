// Stand-in for the data capture SDK's BarcodePickView and its highlight styles (closed SDK, not
// served). The view is a FrameLayout in its parent that keeps its listeners and running state and
// switches the context's camera with it; the highlights over the preview are not drawn.
package com.belritra.datacapture.barcode.pick.ui

import android.graphics.Bitmap

import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.barcode.pick.capture.BarcodePickActionListener
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.FrameSourceState
import java.util.concurrent.CopyOnWriteArraySet

class BarcodePickView private constructor(
    parent: ViewGroup,
    private val dataCaptureContext: DataCaptureContext,
    val barcodePick: BarcodePick,
    val settings: BarcodePickViewSettings
) : FrameLayout(parent.context) {
    val actionListeners = CopyOnWriteArraySet<BarcodePickActionListener>()
    var uiListener: BarcodePickViewUiListener? = null
        private set
    var isStarted = false
        private set

    fun addActionListener(listener: BarcodePickActionListener) {
        actionListeners.add(listener)
    }

    fun removeActionListener(listener: BarcodePickActionListener) {
        actionListeners.remove(listener)
    }

    fun setUiListener(listener: BarcodePickViewUiListener?) {
        uiListener = listener
    }

    fun start() = run(true, FrameSourceState.ON)

    fun freeze() = run(false, FrameSourceState.STANDBY)

    fun onPause() = run(false, FrameSourceState.OFF)

    fun onResume() = run(true, FrameSourceState.ON)

    fun onDestroy() {
        onPause()
        actionListeners.clear()
        uiListener = null
    }

    private fun run(started: Boolean, state: FrameSourceState) {
        isStarted = started
        dataCaptureContext.frameSource?.switchToDesiredState(state, null)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup, dataCaptureContext: DataCaptureContext, barcodePick: BarcodePick, settings: BarcodePickViewSettings) =
            BarcodePickView(parent, dataCaptureContext, barcodePick, settings).also { parent.addView(it) }
    }
}

fun interface BarcodePickViewUiListener {
    fun onFinishButtonTapped(view: BarcodePickView)
}

class BarcodePickViewHighlightStyleRequest(val itemData: String, val productIdentifier: String?, val state: BarcodePickState)

fun interface BarcodePickViewHighlightStyleCustomViewAsyncCallback {
    fun onData(response: BarcodePickViewHighlightStyleCustomViewResponse?)
}

fun interface BarcodePickViewHighlightStyleCustomViewProvider {
    fun customViewForRequest(request: BarcodePickViewHighlightStyleRequest, callback: BarcodePickViewHighlightStyleCustomViewAsyncCallback)
}

open class BarcodePickViewHighlightStyle private constructor() {
    var statusIconSettings: BarcodePickStatusIconSettings = BarcodePickStatusIconSettings()

    class CustomView : BarcodePickViewHighlightStyle() {
        var asyncCustomViewProvider: BarcodePickViewHighlightStyleCustomViewProvider? = null
        var fitViewsToBarcode: Boolean = false
        var minimumHighlightWidth: Int = 0
        var minimumHighlightHeight: Int = 0
    }
}

class BarcodePickStatusIconSettings {
    var ratioToHighlightSize: Float = 0.5f
    var minSize: Int = 16
    var maxSize: Int = 64
}

class BarcodePickStatusIconStyle private constructor(val icon: Bitmap?, val text: String) {
    companion object {
        @JvmStatic
        fun withIcon(icon: Bitmap, text: String) = BarcodePickStatusIconStyle(icon, text)
    }
}

