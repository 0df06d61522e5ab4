/*
 * Devices matching "901kc" prefer the Camera2 API, and their frame-rate ranges are picked by
 * FrameRateRangeUtils.findBestRange. Because profile is not overridden, the base class's settings
 * are kept.
 */
package com.belritra.datacapture.core.internal.module.device.profiles.camera.vendors.kyocera

import android.util.Range
import com.belritra.datacapture.core.internal.module.device.profiles.camera.CameraProfile
import com.belritra.datacapture.core.internal.module.source.FrameRateRangeUtils
import com.belritra.datacapture.core.internal.module.source.NativeCameraApi

object Kyocera901kcProfile : CameraProfile() {

    override val modelPattern: String = "901kc"

    override fun selectFrameRateRange(
        frameRateRanges: Array<Range<Int>>,
        desiredFps: Float
    ): Range<Int>? = FrameRateRangeUtils.findBestRange(frameRateRanges, desiredFps)

    override fun preferredCameraApi(): NativeCameraApi = NativeCameraApi.CAMERA2
}
