/*
 * Requests the given torch state and runs a TorchSwitchFallbackAction, built from the holder and
 * function, when the request completes; with no camera it runs at once.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.source.TorchState

internal class SwitchTorchStateAction(
    private val holder: SparkScanCameraHolder,
    private val state: TorchState,
    private val function: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val onDone = TorchSwitchFallbackAction(holder, function)
        holder.camera?._switchToDesiredTorchState(
            state,
            onDone
        ) ?: onDone()
    }
}
