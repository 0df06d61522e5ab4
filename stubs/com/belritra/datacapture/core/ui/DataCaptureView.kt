// Stand-in for the data capture SDK's DataCaptureView (closed SDK, not served): a FrameLayout that
// keeps its overlays, controls and scan area; the camera preview itself is not drawn.
package com.belritra.datacapture.core.ui

import android.content.Context
import android.widget.FrameLayout
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.MarginsWithUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.ui.control.Control
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay

class DataCaptureView private constructor(context: Context, val dataCaptureContext: DataCaptureContext?) : FrameLayout(context) {
    val overlays = mutableListOf<DataCaptureOverlay>()

    var scanAreaMargins: MarginsWithUnit? = null
        @JvmName("setScanAreaMarginsValue") set

    fun setScanAreaMargins(margins: MarginsWithUnit?) {
        scanAreaMargins = margins
    }

    fun addOverlay(overlay: DataCaptureOverlay) {
        if (overlay !in overlays) overlays.add(overlay)
    }

    fun removeOverlay(overlay: DataCaptureOverlay) {
        overlays.remove(overlay)
    }

    @JvmOverloads
    fun addControl(control: Control, anchor: Anchor = Anchor.TOP_RIGHT, offset: PointWithUnit? = null) {
        if (control.parent == null) addView(control)
    }

    fun removeControl(control: Control) {
        removeView(control)
    }

    /** The preview shows the frame unscaled, so frame and view coordinates are the same. */
    fun mapFrameQuadrilateralToView(quadrilateral: Quadrilateral): Quadrilateral = quadrilateral

    companion object {
        @JvmStatic
        fun newInstance(context: Context, dataCaptureContext: DataCaptureContext?) = DataCaptureView(context, dataCaptureContext)
    }
}
