/*
 * Tuning for "sm-j3109" and "sm-j320" models, with enabled set explicitly to true. The settings
 * copy the default profile with six fields replaced. Applying Camera.Parameters passes a focal
 * distance from them to CameraProfile.setFocalDistance, and frame-rate ranges come from
 * FrameRateRangeUtils.findBestRange.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.samsung

import android.hardware.Camera
import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils
import kotlin.math.max

object SamsungSmJ3109Profile : CameraProfile() {

    /**
     * The group lists two prefixes, and ".*" accepts any suffix after either one.
     */
    override val modelPattern: String = "(sm-j3109|sm-j320).*"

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
        // Values under -1f are raised to -1f; 0f stays 0f.
        val focalDistance = max(profile.focalDistance, -1f)
        CameraProfile.setFocalDistance(camParams, focalDistance)
    }

    override fun selectFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? = FrameRateRangeUtils.findBestRange(frameRateRanges, desiredFps)

    override val enabled: Boolean = true
}
