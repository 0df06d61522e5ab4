/*
 * Adapts a Boolean result into a call of the promise's synchronizedHasNoValue, handing it a
 * StartFocusLambda that starts focus tracking or sets the promise's error, depending on that
 * result.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedPromise
import com.belritra.datacapture.core.internal.sdk.common.async.synchronizedHasNoValue

class CheckNoValueLambda(
    private val promise: NativeWrappedPromise,
    private val focusController: CameraController2)
    : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        promise.synchronizedHasNoValue(StartFocusLambda(result, focusController, promise))
    }
}
