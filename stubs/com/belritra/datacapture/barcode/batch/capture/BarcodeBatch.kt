// Stand-in for the data capture SDK's BarcodeBatch mode (closed SDK, not served). Listeners are
// joined to the native mode through the SDK's BarcodeBatchListenerReversedAdapter.
package com.belritra.datacapture.barcode.batch.capture

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTracking
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingSession
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.core.source.CameraSettings

class BarcodeBatch private constructor(settings: BarcodeBatchSettings) : DataCaptureMode {
    private val impl = NativeBarcodeTracking()
    private val adapters = HashMap<BarcodeBatchListener, BarcodeBatchListenerReversedAdapter>()

    override var dataCaptureContext: DataCaptureContext? = null
        private set

    var settings: BarcodeBatchSettings = settings
        private set

    var isEnabled: Boolean
        get() = impl.isEnabled
        set(value) {
            impl.isEnabled = value
        }

    override fun _setDataCaptureContext(context: DataCaptureContext?) {
        dataCaptureContext = context
    }

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = impl

    fun _impl(): NativeBarcodeTracking = impl

    @JvmOverloads
    fun applySettings(settings: BarcodeBatchSettings, whenDone: Runnable? = null) {
        this.settings = settings
        whenDone?.run()
    }

    fun addListener(listener: BarcodeBatchListener) {
        synchronized(adapters) {
            if (listener in adapters) return
            adapters[listener] = BarcodeBatchListenerReversedAdapter(listener, this).also { impl.addListenerAsync(it) }
        }
    }

    fun removeListener(listener: BarcodeBatchListener) {
        synchronized(adapters) { adapters.remove(listener)?.let { impl.removeListenerAsync(it) } }
    }

    companion object {
        @JvmStatic
        fun forDataCaptureContext(context: DataCaptureContext?, settings: BarcodeBatchSettings) =
            BarcodeBatch(settings).also { context?.addMode(it) }

        @JvmStatic
        fun createRecommendedCameraSettings() = CameraSettings()
    }
}

class BarcodeBatchSession internal constructor(private val impl: NativeBarcodeTrackingSession) {
    val trackedBarcodes: Map<Int, TrackedBarcode>
        get() = impl.trackedBarcodes

    val addedTrackedBarcodes: List<TrackedBarcode>
        get() = impl.addedTrackedBarcodes

    val removedTrackedBarcodes: List<Int>
        get() = impl.removedTrackedBarcodes

    val frameSequenceId: Long
        get() = impl.frameSequenceId
}

internal class BarcodeBatchSessionFactory(private val batch: BarcodeBatch) {
    fun fromNative(session: NativeBarcodeTrackingSession) = BarcodeBatchSession(session)
}

internal object FrameDataFactory {
    fun fromNative(data: NativeFrameData) = FrameData(data)
}
