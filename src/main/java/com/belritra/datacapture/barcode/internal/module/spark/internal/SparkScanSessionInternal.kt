/*
 * Wraps a native spark scan session in a proxy adapter that is created lazily. getImpl is
 * therefore not invoked until the first property read or reset, and every member then forwards to
 * that one adapter.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal

import com.belritra.datacapture.barcode.SparkScanSessionProxyAdapter
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanSession
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class SparkScanSessionInternal(getImpl: () -> NativeSparkScanSession) {

    private val sessionProvider: Lazy<SparkScanSessionProxyAdapter> =
        lazy { SparkScanSessionProxyAdapter(getImpl(), globalProxyCache) }
    private val session by sessionProvider

    val sparkScanSessionId: Long
        get() = session.sparkScanSessionId()

    val barcodes: List<Barcode>
        get() = session.barcodes()

    fun reset() {
        session.reset()
    }

    val frameId: String
        get() = session.frameId()
}
