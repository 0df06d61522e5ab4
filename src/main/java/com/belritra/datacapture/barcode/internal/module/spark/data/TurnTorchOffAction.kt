/*
 * Turns the torch off and then turns the camera off with the same callback; with no camera, the
 * camera-off step runs directly.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback
import com.belritra.datacapture.core.source.TorchState

internal class TurnTorchOffAction(
    private val holder: SparkScanCameraHolder,
    private val callback: Callback<Boolean>?
) : () -> Unit {
    override fun invoke() {
        holder.camera?._switchToDesiredTorchState(
            TorchState.OFF,
            TurnCameraOffAction(holder, callback)
        ) ?: TurnCameraOffAction(holder, callback)()
    }
}
