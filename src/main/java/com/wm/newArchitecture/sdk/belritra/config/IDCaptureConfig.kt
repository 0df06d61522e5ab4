/*
 * Supplies the camera settings recommended for ID capture, created anew on each read, and builds a
 * brush from a fill colour, a stroke colour and a stroke width.
 */
package com.wm.newArchitecture.sdk.belritra.config

import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.capture.IdCapture

class IDCaptureConfig {

    val iDCaptureRecommendedSettings: CameraSettings
        get() = IdCapture.createRecommendedCameraSettings()

    fun getBarcodeBrushColor(fillColor: Int, strokeColor: Int, strokeWidth: Float): Brush {
        return Brush(fillColor, strokeColor, strokeWidth)
    }

}
