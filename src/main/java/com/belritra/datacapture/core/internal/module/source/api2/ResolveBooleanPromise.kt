/*
 * A Boolean callback that passes its argument to the promise's synchronizedSetValueIfNoValue, so
 * resolving the promise can be used wherever a (Boolean) -> Unit is expected.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedPromise
import com.belritra.datacapture.core.internal.sdk.common.async.synchronizedSetValueIfNoValue

class ResolveBooleanPromise(private val promise: NativeWrappedPromise) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        promise.synchronizedSetValueIfNoValue(result)
    }
}
