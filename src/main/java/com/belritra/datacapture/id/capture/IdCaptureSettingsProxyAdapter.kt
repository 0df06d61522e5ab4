/*
 * Holds the native settings object for IdCaptureSettings, hands back that same instance on
 * request, and passes the per-image-type query to it unchanged.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

class IdCaptureSettingsProxyAdapter(
    private val _NativeIdCaptureSettings: NativeIdCaptureSettings,
    private val proxyCache: ProxyCache = getGlobalProxyCache()
) {
    fun _impl(): NativeIdCaptureSettings = _NativeIdCaptureSettings

    fun getShouldPassImageTypeToResult(type: IdImageType): Boolean =
        _NativeIdCaptureSettings.getShouldPassImageTypeToResult(type)
}
