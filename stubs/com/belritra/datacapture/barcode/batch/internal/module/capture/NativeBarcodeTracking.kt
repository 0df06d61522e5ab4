// Stand-in for the native core's barcode tracking mode and session (no native engine). The mode
// keeps the native listeners; the engine that tracks barcodes in frames would call them with each
// session update.
package com.belritra.datacapture.barcode.batch.internal.module.capture

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import java.util.concurrent.CopyOnWriteArrayList

class NativeBarcodeTracking : NativeDataCaptureMode() {
    val listeners = CopyOnWriteArrayList<NativeBarcodeTrackingListener>()

    var isEnabled: Boolean = true

    fun addListenerAsync(listener: NativeBarcodeTrackingListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListenerAsync(listener: NativeBarcodeTrackingListener) {
        listeners.remove(listener)
    }
}

class NativeBarcodeTrackingSession(
    val trackedBarcodes: Map<Int, TrackedBarcode>,
    val addedTrackedBarcodes: List<TrackedBarcode>,
    val removedTrackedBarcodes: List<Int>,
    val frameSequenceId: Long
)
