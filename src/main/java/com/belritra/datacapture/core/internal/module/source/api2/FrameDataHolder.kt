/*
 * Holds the latest capture result in an atomic reference and a frame pool sized by the
 * numFramesInCameraApi2FrameDataPool setting, or 3 when the setting is missing or not an Int.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import java.util.concurrent.atomic.AtomicReference

internal class FrameDataHolder(
    internal val cameraInfo: Camera2Info
) : ModuleListener {

    val captureResultRef = AtomicReference<CameraCaptureResult>()

    val framePool = CaptureParameterBuilder(
        cameraInfo.settings?.getProperty("numFramesInCameraApi2FrameDataPool") as? Int ?: 3
    )
}
