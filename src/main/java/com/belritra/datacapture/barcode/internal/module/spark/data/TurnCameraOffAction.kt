/*
 * Switches the camera to OFF and sends the result through StateSwitchResultAction to the optional
 * callback.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback
import com.belritra.datacapture.core.extensions.Callback as toCallback
import com.belritra.datacapture.core.source.FrameSourceState

internal class TurnCameraOffAction(
    private val holder: SparkScanCameraHolder,
    private val callback: Callback<Boolean>?
) : () -> Unit {
    override fun invoke() {
        // Without a camera no switch happens; standbyThen receives an action that reports false to
        // the callback.
        holder.camera?.switchToDesiredState(
            FrameSourceState.OFF,
            toCallback(StateSwitchResultAction(holder, BooleanCallbackAdapter(callback)))
        ) ?: SparkScanCameraHolder.standbyThen(holder, RunCallbackFalseAction(callback))
    }
}
