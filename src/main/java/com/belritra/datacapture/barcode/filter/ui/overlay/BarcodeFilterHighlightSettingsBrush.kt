/*
 * Wraps a native brush-based filter highlight setting so it can be used wherever a
 * BarcodeFilterHighlightSettings is expected. The companion create builds the native object from a
 * Brush, and each instance hands its _impl() call to a proxy adapter built around that native
 * object.
 */
package com.belritra.datacapture.barcode.filter.ui.overlay

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeFilterOverlaySettingsBrush
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.extensions.toNativeColor
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

import kotlin.jvm.JvmStatic

@Mockable
class BarcodeFilterHighlightSettingsBrush
internal constructor(impl: NativeBarcodeFilterOverlaySettingsBrush) :
    BarcodeFilterHighlightSettings(), BarcodeFilterOverlaySettingsBrushProxy {

    // Holds the native object passed to the constructor; because the constructor is internal,
    // outside code can get instances only through create.
    private val proxyAdapter = BarcodeFilterOverlaySettingsBrushProxyAdapter(impl)

    // Delegates to the adapter instead of keeping a second reference to the native object here.
    @NativeImpl
    override fun _impl(): NativeBarcodeFilterOverlaySettingsBrush = proxyAdapter._impl()

    companion object {
        // Returns an instance of this class, as a BarcodeFilterHighlightSettings, wrapping the
        // native brush. Fill and stroke colors are converted to native colors, and the stroke width
        // is passed unchanged.
        @JvmStatic
        fun create(brush: Brush): BarcodeFilterHighlightSettings {
            return BarcodeFilterHighlightSettingsBrush(
                NativeBarcodeFilterOverlaySettingsBrush.create(
                    NativeBrush(
                        brush.fillColor.toNativeColor(),
                        brush.strokeColor.toNativeColor(),
                        brush.strokeWidth
                    )
                )
            )
        }
    }

}
