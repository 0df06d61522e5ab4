/*
 * A StandardProfile for models starting with "sm-j50" or "sm-j51". It swaps in a copy of the
 * default settings with six fields replaced, one of which is set to true here, unlike the other
 * copies. Frame-rate ranges are picked with FrameRateRangeUtils.findBestRange.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.samsung

import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfileSettings
import com.belritra.datacapture.core.internal.module.device.profiles.camera.standard.StandardProfile
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils

object SamsungSmJ50Profile : StandardProfile() {

    override val modelPattern: String = "(sm-j50|sm-j51).*"

    override val profile = CameraProfileSettings.copyWith(
        defaultProfile,
        false,
        0f,
        true,
        false,
        0,
        111
    )

    override fun selectFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? = FrameRateRangeUtils.findBestRange(frameRateRanges, desiredFps)
}
