/*
 * Created by CheckNoValueLambda from a Boolean outcome: when startFocus is true it starts focus
 * tracking with a callback that resolves the promise, otherwise it sets the promise's error.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedPromise

class StartFocusLambda(
    val startFocus: Boolean,
    private val focusController: CameraController2,
    private val promise: NativeWrappedPromise,
) : () -> Unit {

    override fun invoke() {
        if (startFocus) {
            focusController.startFocusTracking(ResolveBooleanPromiseOnStart(promise))
        } else {
            promise.setError()
        }
    }
}
