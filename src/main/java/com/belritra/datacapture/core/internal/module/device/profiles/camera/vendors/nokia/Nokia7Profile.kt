/*
 * Tuning for "nokia 7.2" models that replaces six fields of the default settings and picks
 * frame-rate ranges with FrameRateRangeUtils.findBestRange. Camera.Parameters handling is
 * inherited unchanged.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.nokia

import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils

object Nokia7Profile : CameraProfile() {

    /**
     * The dot is escaped so that, read as a regular expression, it matches only a literal "." in
     * "7.2".
     */
    override val modelPattern: String = "nokia 7\\.2"

    override val profile = CameraProfileSettings.copyWith(
        defaultProfile,
        false,
        0f,
        false,
        false,
        0,
        125
    )

    override fun selectFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? = FrameRateRangeUtils.findBestRange(frameRateRanges, desiredFps)
}
