/*
 * Wraps a NativeIdCapture: isEnabled reads and writes go straight to it, and the native object and
 * its data-capture-mode view are exposed to other mappers.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

/**
 * Adapter for [NativeIdCapture].
 */
internal class IdCaptureProxyAdapter(
    _NativeIdCapture: NativeIdCapture,
    private val proxyCache: ProxyCache = globalProxyCache
) {
    private val _NativeIdCapture: NativeIdCapture = _NativeIdCapture

    private val dataCaptureMode: NativeDataCaptureMode

    init {
        // asDataCaptureMode is called once here, and _dataCaptureModeImpl returns this stored
        // object on every later call.
        dataCaptureMode = _NativeIdCapture.asDataCaptureMode()
    }

    var isEnabled: Boolean
        get() = this._NativeIdCapture.isEnabled
        set(enabled) {
            this._NativeIdCapture.isEnabled = enabled
        }

    /**
     * Exposing the implementation to other mappers.
     */
    fun _impl(): NativeIdCapture = _NativeIdCapture

    fun _dataCaptureModeImpl(): NativeDataCaptureMode = dataCaptureMode
}
