/*
 * Exposes a native filter overlay settings object through the BarcodeFilterOverlaySettingsProxy
 * interface. Each property getter queries the native object on every access, so no value is cached
 * in this adapter.
 */
package com.belritra.datacapture.barcode.filter.ui.overlay

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeFilterOverlaySettings
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class BarcodeFilterOverlaySettingsProxyAdapter
constructor(
    private val _NativeBarcodeFilterOverlaySettings: NativeBarcodeFilterOverlaySettings,
    internal val proxyCache: ProxyCache = globalProxyCache
) : BarcodeFilterOverlaySettingsProxy {

    override fun _impl(): NativeBarcodeFilterOverlaySettings = _NativeBarcodeFilterOverlaySettings

    // Null when the native settings carry no brush; otherwise the native brush is converted to a
    // Brush again on each read.
    override val brush: Brush? get() = _NativeBarcodeFilterOverlaySettings.getBrush()?.let {
        CoreNativeTypeFactory.convert(it)
    }

    override val highlightType: BarcodeFilterHighlightType get() =
        _NativeBarcodeFilterOverlaySettings.getOverlayType()

}
