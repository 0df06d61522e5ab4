package com.belritra.datacapture.barcode.pick.capture

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickActionCallback

/**
 * Callbacks that communicate if an [BarcodePickAction] permitting or denying
 * picking of the item is successful or denied.
 */
public class BarcodePickActionCallback internal constructor(
    impl: NativeBarcodePickActionCallback,
    private val itemData: String
) {
    /**
     * The native callback is reached through this adapter.
     */
    private val proxyAdapter = BarcodePickActionCallbackProxyAdapter(impl)

    /**
     * Callback to communicate if the [BarcodePickAction]
     * permitting/denying picking of the item is successful or if it is denied.
     * @param success `true` if the action permitting/denying the picking of the
     * item was successful, `false` otherwise.
     */
    public fun onFinish(success: Boolean) {
        // Reports the result for the item this callback was created with, so each callback answers
        // for one item only.
        _impl().onResponse(itemData, success)
    }

    // Public method used internally by other wrappers, is not a public API
    public fun _impl(): NativeBarcodePickActionCallback = proxyAdapter._impl()
}
