/*
 * Starts focus in the controller's current focusArea, which FocusCaptureCallback fills from each
 * result's AF mode: single-shot focus when that mode is CONTROL_AF_MODE_AUTO, continuous focus for
 * any other.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.hardware.camera2.CameraMetadata

class StartFocusInAreaLambda(val focusController: CameraController2)
    : () -> Unit {

    override fun invoke() {
        if (focusController.focusMode == CameraMetadata.CONTROL_AF_MODE_AUTO) {
            focusController.startSingleShotFocusInArea(focusController.focusArea)
        } else {
            focusController.startContinuousFocusInArea(focusController.focusArea)
        }
    }
}
