/*
 * A Boolean callback that StartFocusLambda passes to startFocusTracking; it forwards the tracking
 * outcome to the promise through synchronizedSetValueIfNoValue.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedPromise
import com.belritra.datacapture.core.internal.sdk.common.async.synchronizedSetValueIfNoValue

class ResolveBooleanPromiseOnStart(private val promise: NativeWrappedPromise) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        promise.synchronizedSetValueIfNoValue(result)
    }
}
