/*
 * Tuning for models starting with "gt-s536". The settings are the default profile with six fields
 * replaced. Applying Camera.Parameters only passes a focal distance from them to
 * CameraProfile.setFocalDistance, and frame-rate ranges come from
 * FrameRateRangeUtils.findBestRange.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.samsung

import android.hardware.Camera
import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils
import kotlin.math.max

object SamsungGtS536Profile : CameraProfile() {

    /**
     * The trailing ".*" lets any suffix after "gt-s536" match.
     */
    override val modelPattern: String = "gt-s536.*"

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
        // The value is clamped to at least -1f, so a stored -5f is applied as -1f.
        val focalDistance = max(profile.focalDistance, -1f)
        CameraProfile.setFocalDistance(camParams, focalDistance)
    }

    override fun selectFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? = FrameRateRangeUtils.findBestRange(frameRateRanges, desiredFps)
}
