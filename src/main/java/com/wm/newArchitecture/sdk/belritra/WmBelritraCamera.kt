/*
 * Counts how many callers currently hold each camera on. A camera is switched ON on every resume,
 * and OFF only when its last holder pauses or releases it. Counts live in a concurrent map keyed
 * by camera. Each method is synchronized on the instance, so reading and then writing a count
 * happens as one step. Pause and release behave the same way, so each resume should be matched by
 * exactly one of them.
 */
package com.wm.newArchitecture.sdk.belritra

import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState

import java.util.concurrent.ConcurrentHashMap

class WmBelritraCamera {

    // Track how many callers hold each camera active to prevent premature shutdown
    private val activeInstances = ConcurrentHashMap<Camera, Int>()

    @Synchronized
    fun resumeScannerView(camera: Camera) {
        // A camera with no entry counts as zero, so its first resume stores 1. Two resumes store
        // 2.
        val currentCount = activeInstances[camera] ?: 0
        activeInstances[camera] = currentCount + 1
        // ON is requested on every resume, even when the camera is already held.
        camera.switchToDesiredState(FrameSourceState.ON, null)
        logCameraState("resumeScannerView", camera)
    }

    @Synchronized
    fun pauseScannerView(camera: Camera) {
        val currentCount = activeInstances[camera]

        // A camera that was never resumed, or has already been dropped, is left unchanged and gets
        // no OFF request.
        if (currentCount != null) {
            // For example, a count of 2 becomes 1 and the camera stays on, while a count of 1
            // removes the entry and switches the camera off.
            if (currentCount > 1) {
                activeInstances[camera] = currentCount - 1
            } else {
                activeInstances.remove(camera)
                camera.switchToDesiredState(FrameSourceState.OFF, null)
            }
        }

        logCameraState("pauseScannerView", camera)
    }

    @Synchronized
    fun releaseScannerView(camera: Camera) {
        val currentCount = activeInstances[camera]

        if (currentCount != null) {
            if (currentCount > 1) {
                activeInstances[camera] = currentCount - 1
            } else {
                // No more retainers - switch to off state
                activeInstances.remove(camera)
                camera.switchToDesiredState(FrameSourceState.OFF, null)
            }
        }

        logCameraState("releaseScannerView", camera)
    }

    private fun logCameraState(operation: String, camera: Camera) { }
}
