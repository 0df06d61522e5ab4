/*
 * For models matching "moto g (4)" or "motog3", applying Camera.Parameters sets the "sharpness"
 * key to "0". It then passes a focal distance from the copied settings to
 * CameraProfile.setFocalDistance. Frame-rate selection is left to the base class.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.motorola

import android.hardware.Camera
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import kotlin.math.max

object MotoG4Profile : CameraProfile() {

    override val modelPattern: String = "moto g \\(4\\)|motog3"

    override val profile = CameraProfileSettings.copyWith(
        defaultProfile,
        false,
        0f,
        false,
        false,
        0,
        125
    )

    override fun applyCameraParameters(camParams: Camera.Parameters) {
        // Turn off sharpness enhancement.
        camParams.set("sharpness", "0")

        // The value is never below -1f, so a stored -3f is applied as -1f.
        val focalDistance = max(profile.focalDistance, -1f)
        CameraProfile.setFocalDistance(camParams, focalDistance)
    }
}
