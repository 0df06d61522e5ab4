/*
 * Adapts a nullable Callback<Boolean> to a (Boolean) -> Unit, forwarding the value, or doing
 * nothing when the callback is null.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback

internal class BooleanCallbackAdapter(private val callback: Callback<Boolean>?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback?.run(p1)
    }
}
