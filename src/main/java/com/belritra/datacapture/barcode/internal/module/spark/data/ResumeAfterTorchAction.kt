/*
 * Discards the Boolean result and passes the follow-up function to the holder's standbyThen.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

internal class ResumeAfterTorchAction(
    private val holder: SparkScanCameraHolder,
    private val function: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        SparkScanCameraHolder.standbyThen(holder, function)
    }
}
