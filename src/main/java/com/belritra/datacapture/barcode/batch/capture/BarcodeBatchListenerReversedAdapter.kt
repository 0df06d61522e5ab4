/*
 * Forwards native tracking callbacks to a public BarcodeBatchListener. Each callback first gets
 * the BarcodeBatch from a weak reference, and drops the event silently once that batch has been
 * collected. The proxy cache maps each native object to its wrapper, so repeated callbacks hand
 * the listener the same wrapper instances. The batch given at construction is the value stored for
 * the native mode whenever no wrapper is cached yet.
 */
package com.belritra.datacapture.barcode.batch.capture

import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTracking
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingListener
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingSession
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache
import java.lang.ref.WeakReference

class BarcodeBatchListenerReversedAdapter(
    private val listener: BarcodeBatchListener,
    batch: BarcodeBatch,
    private val proxyCache: ProxyCache = globalProxyCache
) : NativeBarcodeTrackingListener() {

    /**
     * Weak so this adapter does not keep the batch reachable; after collection every callback does
     * nothing.
     */
    private val batchRef = WeakReference(batch)

    override fun onObservationStarted(mode: NativeBarcodeTracking) {
        batchRef.get()?.apply {
            // The lambda runs only on a cache miss; inside apply, this is the batch taken from
            // batchRef.
            val barcodeBatch: BarcodeBatch = proxyCache.getOrPut(NativeBarcodeTracking::class, null, mode) {
                this
            }
            listener.onObservationStarted(barcodeBatch)
        }
    }

    override fun onObservationStopped(mode: NativeBarcodeTracking) {
        batchRef.get()?.apply {
            val barcodeBatch: BarcodeBatch = proxyCache.getOrPut(NativeBarcodeTracking::class, null, mode) {
                this
            }
            listener.onObservationStopped(barcodeBatch)
        }
    }

    override fun onSessionUpdated(
        mode: NativeBarcodeTracking,
        session: NativeBarcodeTrackingSession,
        data: NativeFrameData
    ) {
        batchRef.get()?.apply {
            val barcodeBatch: BarcodeBatch = proxyCache.getOrPut(NativeBarcodeTracking::class, null, mode) {
                this
            }
            // A session seen before reuses its cached wrapper; a new one is built with the current
            // batch.
            val nativeSession: BarcodeBatchSession = proxyCache.getOrPut(NativeBarcodeTrackingSession::class, null, session) {
                BarcodeBatchSessionFactory(this).fromNative(session)
            }
            val nativeData: FrameData = proxyCache.getOrPut(NativeFrameData::class, null, data) {
                FrameDataFactory.fromNative(data)
            }
            listener.onSessionUpdated(barcodeBatch, nativeSession, nativeData)
        }
    }
}
