/*
 * Reacts once the camera reports OPEN: builds a CameraConfig, publishes it through the owner's
 * state, saves it asynchronously, signals zoom readiness, then removes and clears the owner's
 * stored state observer.
 */
package com.miroro.diamond.sdk.capture.core.camera

import androidx.camera.core.CameraState
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch

internal class BindCameraStateListener(
    private val cameraId: String,
    private val size: ImageSize?,
    private val owner: OsirisCameraX
) : (CameraState) -> Unit {
    override fun invoke(cameraState: CameraState) {
        if (cameraState.type == CameraState.Type.OPEN) {
            // A null size falls back to the owner's default image size.
            val newConfig = CameraConfig(
                cameraId, size ?: owner.defaultImageSize, owner.currentZoom
            )
            owner.cameraConfigState.value = newConfig

            // Saving is skipped when the owner has no coroutine scope.
            owner.cameraScope?.launch {
                owner.cameraSettingsRepository.setCameraConfig(newConfig)
            }
            owner.camera?.let { owner.notifyCameraReadyForZoom(it) }
            owner.cameraStateListener?.let {
                owner.camera?.cameraInfo?.cameraState?.removeObserver(it)
            }
            owner.cameraStateListener = null
        }
    }
}
