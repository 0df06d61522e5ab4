/*
 * Reports false to the optional callback; TurnCameraOnAction hands it to standbyThen when there is
 * no camera.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback

internal class RunCameraOnFailedCallbackAction(private val callback: Callback<Boolean>?) : () -> Unit {
    override fun invoke() {
        callback?.run(false)
    }
}
