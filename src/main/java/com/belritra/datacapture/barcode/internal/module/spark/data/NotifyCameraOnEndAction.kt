/*
 * Tells the holder's camera state listener, if one is set, that the camera-on phase has ended.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

internal class NotifyCameraOnEndAction(private val holder: SparkScanCameraHolder) : () -> Unit {
    override fun invoke() {
        holder.cameraStateListener?.onCameraOnEnd()
    }
}
