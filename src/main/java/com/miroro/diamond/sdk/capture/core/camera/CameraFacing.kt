/*
 * The ordinal numbers the lenses: 0 is back, 1 is front and 2 is external.
 */
package com.miroro.diamond.sdk.capture.core.camera

/**
 * Which way a camera sensor faces; the names are what the camera settings store keeps.
 */
enum class CameraFacing {
    CAMERA_FACING_BACK,
    CAMERA_FACING_FRONT,
    CAMERA_FACING_EXTERNAL
}
