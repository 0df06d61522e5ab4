/*
 * Reports false to an optional Callback<Boolean>; TurnCameraOffAction runs it when there is no
 * camera.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback

internal class RunCallbackFalseAction(private val callback: Callback<Boolean>?) : () -> Unit {
    override fun invoke() {
        callback?.run(false)
    }
}
