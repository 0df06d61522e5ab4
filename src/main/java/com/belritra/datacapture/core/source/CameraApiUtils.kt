/*
 * Reads the "api" property from camera settings and maps 1 to CAMERA1, 2 to CAMERA2 and any other
 * value to null.
 */
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.module.source.NativeCameraApi

internal val CameraSettings.cameraApi: NativeCameraApi? get() = when (getProperty("api")) {
    1 -> NativeCameraApi.CAMERA1
    2 -> NativeCameraApi.CAMERA2
    else -> null
}
