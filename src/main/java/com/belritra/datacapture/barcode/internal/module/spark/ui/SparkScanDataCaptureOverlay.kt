/*
 * Builds a DataCaptureOverlay backed by a native SparkScan overlay created from a SparkScan
 * instance and a style. The native overlay is wrapped in a NativeOverlayHolder at construction,
 * and data-capture requests are answered from that holder.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanInternal
import com.belritra.datacapture.barcode.spark.internal.module.ui.NativeSparkScanOverlay
import com.belritra.datacapture.barcode.spark.internal.module.ui.NativeSparkScanOverlayStyle
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay

/**
 * DataCaptureOverlay backed by a native SparkScan overlay.
 */
public class SparkScanDataCaptureOverlay internal constructor(
    sparkScan: SparkScanInternal,
    style: NativeSparkScanOverlayStyle,
) : DataCaptureOverlay {

    /**
     * Created during construction, so the native overlay exists as soon as this object does.
     */
    internal val overlayHolder: NativeOverlayHolder = NativeOverlayHolder(
        NativeSparkScanOverlay.create(sparkScan._impl(), style)
    )

    init {
        HashMap<Any?, Any?>()
    }

    /**
     * Returns the holder's cached object, so this overlay and its holder hand out the same native
     * instance.
     */
    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay = overlayHolder.dataCaptureOverlay
}
