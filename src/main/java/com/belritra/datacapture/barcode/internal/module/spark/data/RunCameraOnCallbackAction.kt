/*
 * Forwards a Boolean result to the optional callback; TurnCameraOnAction uses it for the outcome
 * of switching to ON.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback

internal class RunCameraOnCallbackAction(private val callback: Callback<Boolean>?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback?.run(p1)
    }
}
