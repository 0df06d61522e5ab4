/*
 * Camera tuning for models matching "scanpal eda50". The settings are a copy of the default
 * profile with six fields replaced. Applying Camera.Parameters passes a focal distance taken from
 * those settings to CameraProfile.setFocalDistance, and frame-rate ranges are picked by
 * FrameRateRangeUtils.findBestRange.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.integra

import android.hardware.Camera
import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils
import kotlin.math.max

object ScanpalEda50Profile : CameraProfile() {

    override val modelPattern: String = "scanpal eda50"

    override val profile = CameraProfileSettings.copyWith(
        defaultProfile,
        false,
        0f,
        false,
        false,
        0,
        121
    )

    override fun applyCameraParameters(camParams: Camera.Parameters) {
        // The value is clamped so it is never below -1f: -2f is passed on as -1f, while 0f or 0.5f
        // pass through unchanged.
        val focalDistance = max(profile.focalDistance, -1f)
        CameraProfile.setFocalDistance(camParams, focalDistance)
    }

    override fun selectFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? = FrameRateRangeUtils.findBestRange(frameRateRanges, desiredFps)
}
