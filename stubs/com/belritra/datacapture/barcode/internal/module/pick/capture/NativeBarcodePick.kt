// Stand-in for the native core's BarcodePick mode (no native engine). It keeps the public
// listeners and the latest session; the engine that finds items in frames would hand each session
// to dispatchSession. A pick or unpick answered through an action callback updates the item state.
package com.belritra.datacapture.barcode.internal.module.pick.capture

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class NativeBarcodePick(val productProvider: NativeProductProvider?) : NativeDataCaptureMode() {
    val listeners = CopyOnWriteArrayList<NativeBarcodePickPublicListener>()
    val itemStates = ConcurrentHashMap<String, BarcodePickState>()

    var lastSession: NativeBarcodePickPublicSession? = null
        private set

    fun addListener(listener: NativeBarcodePickPublicListener) {
        if (listeners.addIfAbsent(listener)) listener.onObservationStarted(this)
    }

    fun removeListener(listener: NativeBarcodePickPublicListener) {
        if (listeners.remove(listener)) listener.onObservationStopped(this)
    }

    fun dispatchSession(session: NativeBarcodePickPublicSession) {
        lastSession = session
        session.addedItems.forEach { itemStates.putIfAbsent(it, BarcodePickState.TO_PICK) }
        listeners.forEach { it.onSessionUpdated(this, session) }
    }

    /** The callback an action listener answers; a confirmed pick or unpick changes the item's state. */
    fun actionCallback(picking: Boolean) = object : NativeBarcodePickActionCallback() {
        override fun onResponse(itemData: String, result: Boolean) {
            if (result) itemStates[itemData] = if (picking) BarcodePickState.PICKED else BarcodePickState.TO_PICK
        }
    }
}

abstract class NativeBarcodePickPublicListener {
    abstract fun onObservationStarted(mode: NativeBarcodePick)

    abstract fun onObservationStopped(mode: NativeBarcodePick)

    abstract fun onSessionUpdated(mode: NativeBarcodePick, session: NativeBarcodePickPublicSession)
}

class NativeBarcodePickPublicSession(val addedItems: Set<String>, val trackedItems: Set<String> = addedItems)

abstract class NativeBarcodePickActionCallback {
    abstract fun onResponse(itemData: String, result: Boolean)
}

/** Maps scanned item data to product identifiers through the app's provider. */
fun interface NativeProductProvider {
    fun productIdentifierForItems(items: List<String>, onResult: (Map<String, String?>) -> Unit)
}

/** What the public BarcodePick keeps for its native side. */
class BarcodePickInternal(val native: NativeBarcodePick)
