/*
 * Bridges tap events from the native basic overlay back to a public UI listener. Each native
 * callback looks up a wrapper overlay in the proxy cache, keyed by the native overlay instance,
 * and passes it to the listener. The wrapper overlay is held only weakly, so once it has been
 * collected the native events are ignored.
 */
package com.belritra.datacapture.barcode.count.ui.overlay

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlay
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayUiListener
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache
import java.lang.ref.WeakReference

internal class BarcodeCountBasicOverlayUiListenerReversedAdapter(
    private val _BarcodeCountBasicOverlayUiListener: BarcodeCountBasicOverlayUiListener,
    _BarcodeCountBasicOverlay: BarcodeCountBasicOverlay,
    internal val proxyCache: ProxyCache = getGlobalProxyCache()
) : NativeBarcodeCountBasicOverlayUiListener() {

    /**
     * Held weakly so this adapter does not keep the overlay alive; when the reference is cleared,
     * both callbacks do nothing.
     */
    private val overlayRef = WeakReference(_BarcodeCountBasicOverlay)

    override fun onExitButtonTapped(overlay: NativeBarcodeCountBasicOverlay) {
        overlayRef.get()?.let { nonNullOverlay ->
            val capturedOverlay = proxyCache.getOrPut(
                NativeBarcodeCountBasicOverlay::class,
                null,
                overlay
            ) {
                // The factory lambda returns the weakly held wrapper overlay.
                nonNullOverlay
            }
            _BarcodeCountBasicOverlayUiListener.onExitButtonTapped(capturedOverlay)
        }
    }

    override fun onListButtonTapped(overlay: NativeBarcodeCountBasicOverlay) {
        overlayRef.get()?.let { nonNullOverlay ->
            val capturedOverlay = proxyCache.getOrPut(
                NativeBarcodeCountBasicOverlay::class,
                null,
                overlay
            ) {
                nonNullOverlay
            }
            _BarcodeCountBasicOverlayUiListener.onListButtonTapped(capturedOverlay)
        }
    }
}
