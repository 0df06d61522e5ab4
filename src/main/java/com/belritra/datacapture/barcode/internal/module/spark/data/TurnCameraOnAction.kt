/*
 * Switches the camera to ON and tells the state listener when the camera starts. A frame source
 * listener reports when that phase ends, and the switch result is sent through
 * StateSwitchResultAction to the optional callback. With no camera, false is reported through
 * standbyThen.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.core.common.async.Callback
import com.belritra.datacapture.core.extensions.Callback as toCallback
import com.belritra.datacapture.core.source.FrameSourceState

internal class TurnCameraOnAction(
    private val holder: SparkScanCameraHolder,
    private val callback: Callback<Boolean>?
) : () -> Unit {
    override fun invoke() {
        holder.camera?.let { camera ->
            if (camera.currentState != FrameSourceState.ON) {
                holder.cameraStateListener?.onCameraOnStart()
            }

            camera.addListener(FrameSourceListenerAdapter(NotifyCameraOnEndAction(holder)))
            camera.switchToDesiredState(
                FrameSourceState.ON,
                toCallback(StateSwitchResultAction(holder, RunCameraOnCallbackAction(callback)))
            )
        } ?: SparkScanCameraHolder.standbyThen(holder, RunCameraOnFailedCallbackAction(callback))
    }
}
