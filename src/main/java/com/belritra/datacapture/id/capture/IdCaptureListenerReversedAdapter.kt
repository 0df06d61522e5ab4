/*
 * Receives capture callbacks from the native layer and forwards them to a public
 * IdCaptureListener, swapping native mode and ID objects for public ones. Each swap goes through
 * proxyCache.getOrPut, keyed by a class and the native instance, with a lambda that supplies the
 * public object. The owning IdCapture is held only weakly, and once it has been collected both
 * callbacks return without notifying the listener.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.sdk.IdNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache
import java.lang.ref.WeakReference

/**
 * Reverse adapter for converting the native listener to a high level listener.
 */
internal class IdCaptureListenerReversedAdapter constructor(
    _IdCaptureListener: IdCaptureListener,
    _IdCapture: IdCapture,
    private val proxyCache: ProxyCache = globalProxyCache
) : NativeIdCaptureListener() {

    private val _IdCaptureListener: IdCaptureListener = _IdCaptureListener

    /**
     * Held weakly so that this adapter does not keep the IdCapture alive.
     */
    private val owner: WeakReference<IdCapture> = WeakReference<IdCapture>(_IdCapture)

    override fun onIdCaptured(
        mode: NativeIdCapture,
        id: NativeCapturedId
    ) {
        owner.get()?.let {
            // The lambda returns the weakly held owner, so the native mode is paired with the
            // IdCapture this adapter was built for.
            val proxiedIdCapture: IdCapture = proxyCache.getOrPut(NativeIdCapture::class, null, mode) {
                it
            }
            val capturedId: CapturedId = proxyCache.getOrPut(NativeCapturedId::class, null, id) {
                // Conversion through IdNativeTypeFactory happens only inside the lambda passed to
                // getOrPut.
                IdNativeTypeFactory.convert(id)
            }
            _IdCaptureListener.onIdCaptured(proxiedIdCapture, capturedId)
        }
    }

    override fun onIdRejected(
        mode: NativeIdCapture,
        id: NativeCapturedId?,
        reason: RejectionReason
    ) {
        owner.get()?.let { idCapture ->
            val proxiedIdCapture: IdCapture = proxyCache.getOrPut(NativeIdCapture::class, null, mode) {
                idCapture
            }
            _IdCaptureListener.onIdRejected(
                proxiedIdCapture,
                id?.let { nativeId ->
                    proxyCache.getOrPut(NativeCapturedId::class, null, nativeId) {
                        IdNativeTypeFactory.convert(nativeId)
                    }
                },
                proxyCache.getOrPut(RejectionReason::class, null, reason) {
                    // RejectionReason is used as both key and value, so the cache entry maps the
                    // reason to itself.
                    reason
                }
            )
        }
    }
}
