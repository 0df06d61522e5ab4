/*
 * Adapts a native SparkScan overlay to the DataCaptureOverlay interface. It converts the native
 * overlay to its data-capture form once, at construction, and returns that same object on each
 * later request.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.spark.internal.module.ui.NativeSparkScanOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

/** Default DataCaptureOverlay wrapping a native overlay object. */
public class NativeOverlayHolder internal constructor(
    internal val nativeOverlay: NativeSparkScanOverlay
) : DataCaptureOverlay {
    /**
     * Set once in init and never reassigned, so every caller of _dataCaptureOverlayImpl receives
     * the same instance.
     */
    internal val dataCaptureOverlay: NativeDataCaptureOverlay

    init {
        // Called before the conversion, and its result is not kept.
        getGlobalProxyCache()
        this.dataCaptureOverlay = nativeOverlay.asDataCaptureOverlay()
    }

    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay {
        return dataCaptureOverlay
    }
}
