/*
 * Declares the callbacks that a barcode count capture reports. A scan and a session update each
 * carry the BarcodeCount, the current session and the frame data, while observation start and stop
 * pass only the BarcodeCount. The annotations link this interface to NativeBarcodeCountListener,
 * with BarcodeCount as the owner.
 */
package com.belritra.datacapture.barcode.internal.module.count.capture

import com.belritra.datacapture.barcode.count.capture.BarcodeCount
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountListener
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(
    owner = BarcodeCount::class,
    value = NativeBarcodeCountListener::class
)
interface InternalBarcodeCountListener {

    @ProxyFunction
    fun onScan(barcodeCount: BarcodeCount, session: InternalBarcodeCountSession, data: FrameData)

    @ProxyFunction
    fun onSessionUpdated(
        barcodeCount: BarcodeCount,
        session: InternalBarcodeCountSession,
        data: FrameData
    )

    @ProxyFunction
    fun onObservationStarted(barcodeCount: BarcodeCount)

    @ProxyFunction
    fun onObservationStopped(barcodeCount: BarcodeCount)
}
