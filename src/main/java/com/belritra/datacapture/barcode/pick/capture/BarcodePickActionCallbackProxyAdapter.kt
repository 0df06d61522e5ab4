/*
 * Wraps a native pick action callback so public wrappers can reach it through _impl, which returns
 * the same instance passed in; the proxy cache defaults to the global one.
 */
package com.belritra.datacapture.barcode.pick.capture

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickActionCallback
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class BarcodePickActionCallbackProxyAdapter(
    private val _NativeBarcodePickActionCallback: NativeBarcodePickActionCallback,
    private val proxyCache: ProxyCache = globalProxyCache
) {
    fun _impl(): NativeBarcodePickActionCallback = _NativeBarcodePickActionCallback
}
