/*
 * Tuning for models starting with "sm-t320", using a copy of the default settings with six fields
 * replaced. Applying Camera.Parameters sets three keys, then passes a focal distance from those
 * settings to CameraProfile.setFocalDistance. Frame-rate choice is inherited.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.samsung

import android.hardware.Camera
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import kotlin.math.max

object SamsungSmT320Profile : CameraProfile() {

    override val modelPattern: String = "sm-t320.*"

    override val profile = CameraProfileSettings.copyWith(
        defaultProfile,
        false,
        -1f,
        false,
        false,
        0,
        115
    )

    override fun applyCameraParameters(camParams: Camera.Parameters) {
        // Turn off sharpness enhancement.
        camParams.set("sharpness", 0)

        // Turn off Samsung dynamic image enhancement.
        camParams.set("mce", "disable")

        camParams.set("contrast", 0)

        // The value is clamped to no less than -1f, so any lower stored value is applied as -1f.
        val focalDistance = max(profile.focalDistance, -1f)
        CameraProfile.setFocalDistance(camParams, focalDistance)
    }
}
