/*
 * Forwards native pick listener events to a public BarcodePickListener, converting the native mode
 * through BarcodeNativeTypeFactory. Each callback first checks that the pick internal object is
 * still reachable and returns without notifying once it has been collected. Session updates also
 * map the native session to a public one through the proxy cache.
 */
package com.belritra.datacapture.barcode.pick.capture

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickInternal
import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePick
import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickPublicListener
import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickPublicSession
import com.belritra.datacapture.barcode.internal.sdk.BarcodeNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

internal class BarcodePickListenerReversedAdapter(
    _BarcodePickListener: BarcodePickListener,

    _BarcodePickInternal: BarcodePickInternal,
    private val proxyCache: ProxyCache = globalProxyCache
) : NativeBarcodePickPublicListener() {
    private val listener = _BarcodePickListener
    /**
     * Held weakly so this listener does not keep the internal object alive.
     */
    private val internalRef = WeakReference(_BarcodePickInternal)

    override fun onObservationStarted(mode: NativeBarcodePick) {
        internalRef.get() ?: return
        listener.onObservationStarted(BarcodeNativeTypeFactory.convert(mode))
    }

    override fun onObservationStopped(mode: NativeBarcodePick) {
        internalRef.get() ?: return
        listener.onObservationStopped(BarcodeNativeTypeFactory.convert(mode))
    }

    override fun onSessionUpdated(
        mode: NativeBarcodePick,
        session: NativeBarcodePickPublicSession
    ) {
        val internal = internalRef.get() ?: return
        val barcodePick = BarcodeNativeTypeFactory.convert(mode)
        // Looks up the public session for this native session in the cache, building one with a
        // factory bound to the live internal object when none is stored.
        val pickSession = proxyCache.getOrPut(
            NativeBarcodePickPublicSession::class,
            null,
            session,
            BarcodePickSessionFactory(internal)
        )
        listener.onSessionUpdated(barcodePick, pickSession)
    }
}
