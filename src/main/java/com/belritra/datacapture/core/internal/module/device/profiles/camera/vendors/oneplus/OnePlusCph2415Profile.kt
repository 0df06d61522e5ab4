/*
 * A StandardProfile for three model codes that changes only how a frame rate is chosen: ranges
 * ending at 24 fps are dropped, then the range closest to the desired rate is picked.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.oneplus

import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.standard.StandardProfile
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils

object OnePlusCph2415Profile : StandardProfile() {

    override val modelPattern = "CPH2415|CPH2413|CPH2417"

    override fun chooseFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? {
        // Create a filtered list that excludes the range with upper value of 24
        val filteredRanges = frameRateRanges.filter { range ->
            range.upper != 24
        }.toTypedArray()

        return FrameRateRangeUtils.findClosestRange(filteredRanges, desiredFps)
    }
}
