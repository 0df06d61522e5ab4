// Stand-in for the data capture SDK's BarcodePick mode (closed SDK, not served). Listeners are
// joined to the native mode through the SDK's BarcodePickListenerReversedAdapter.
package com.belritra.datacapture.barcode.pick.capture

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickInternal
import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePick
import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickPublicSession
import com.belritra.datacapture.barcode.pick.data.BarcodePickProductProvider
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class BarcodePick(context: DataCaptureContext, val settings: BarcodePickSettings, val productProvider: BarcodePickProductProvider) :
    DataCaptureMode {
    internal val internal = BarcodePickInternal(NativeBarcodePick(productProvider._productProviderImpl()))
    private val adapters = HashMap<BarcodePickListener, BarcodePickListenerReversedAdapter>()

    override var dataCaptureContext: DataCaptureContext? = null
        private set

    init {
        globalProxyCache.getOrPut(NativeBarcodePick::class, null, internal.native) { this }
        context.addMode(this)
    }

    override fun _setDataCaptureContext(context: DataCaptureContext?) {
        dataCaptureContext = context
    }

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = internal.native

    fun _impl(): NativeBarcodePick = internal.native

    fun addListener(listener: BarcodePickListener) {
        synchronized(adapters) {
            if (listener in adapters) return
            adapters[listener] = BarcodePickListenerReversedAdapter(listener, internal).also { internal.native.addListener(it) }
        }
    }

    fun removeListener(listener: BarcodePickListener) {
        synchronized(adapters) { adapters.remove(listener)?.let { internal.native.removeListener(it) } }
    }

    companion object {
        @JvmStatic
        fun createRecommendedCameraSettings() = CameraSettings()
    }
}

enum class BarcodePickState { IGNORE, PICKED, TO_PICK, UNKNOWN }

interface BarcodePickActionListener {
    fun onPick(itemData: String, callback: BarcodePickActionCallback)

    fun onUnpick(itemData: String, callback: BarcodePickActionCallback)
}

class BarcodePickSession internal constructor(private val impl: NativeBarcodePickPublicSession) {
    val addedItems: Set<String>
        get() = impl.addedItems

    val trackedItems: Set<String>
        get() = impl.trackedItems
}

/** Builds the public session for the native session the mode last handed on. */
internal class BarcodePickSessionFactory(private val internal: BarcodePickInternal) : () -> BarcodePickSession {
    override fun invoke() = BarcodePickSession(checkNotNull(internal.native.lastSession))
}

/** The session BarcodePickScanningListener is handed; no member of it is read. */
class BarcodePickScanningSession internal constructor()
