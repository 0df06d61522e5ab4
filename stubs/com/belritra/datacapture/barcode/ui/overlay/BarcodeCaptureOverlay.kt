// Stand-in for the data capture SDK's BarcodeCaptureOverlay (closed SDK, not served).
package com.belritra.datacapture.barcode.ui.overlay

import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.checkAttachedToSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder

class BarcodeCaptureOverlay private constructor(val barcodeCapture: BarcodeCapture) : DataCaptureOverlay {
    private val impl = NativeDataCaptureOverlay()

    var brush: Brush = Brush()
    var viewfinder: Viewfinder? = null

    override fun _dataCaptureOverlayImpl() = impl

    companion object {
        @JvmStatic
        fun newInstance(barcodeCapture: BarcodeCapture, view: DataCaptureView?): BarcodeCaptureOverlay {
            checkAttachedToSameDataCaptureContext(barcodeCapture, view) {
                "This overlay's mode and view are attached to different data capture contexts!"
            }
            return BarcodeCaptureOverlay(barcodeCapture).also { view?.addOverlay(it) }
        }
    }
}
