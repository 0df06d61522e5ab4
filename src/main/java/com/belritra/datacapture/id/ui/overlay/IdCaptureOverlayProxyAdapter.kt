/*
 * Forwards the overlay's brush setters to the native ID overlay, converting each Brush to its
 * native form through the core type factory first. It also exposes the native object as a generic
 * data capture overlay.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class IdCaptureOverlayProxyAdapter(
    private val _NativeIdCaptureOverlay: NativeIdCaptureOverlay,
    private val proxyCache: ProxyCache = globalProxyCache
) : DataCaptureOverlay {

    /**
     * Resolved once at construction, so every _dataCaptureOverlayImpl call returns the same
     * object.
     */
    private val dataCaptureOverlayImpl: NativeDataCaptureOverlay =
        _NativeIdCaptureOverlay.asDataCaptureOverlay()

    fun setRejectedBrush(brush: Brush) {
        _NativeIdCaptureOverlay.setRejectedBrush(CoreNativeTypeFactory.convert(brush))
    }

    fun setCapturedBrush(brush: Brush) {
        _NativeIdCaptureOverlay.setCapturedBrush(CoreNativeTypeFactory.convert(brush))
    }

    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay {
        return dataCaptureOverlayImpl
    }
}
