// Stand-in for the data capture SDK's conversions from native barcode types (closed SDK, not
// served): a native mode maps back to the public mode registered for it.
package com.belritra.datacapture.barcode.internal.sdk

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePick
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

object BarcodeNativeTypeFactory {
    @JvmStatic
    fun convert(mode: NativeBarcodePick): BarcodePick =
        globalProxyCache.getOrPut<BarcodePick>(NativeBarcodePick::class, null, mode) { error("no BarcodePick for this native mode") }
}
