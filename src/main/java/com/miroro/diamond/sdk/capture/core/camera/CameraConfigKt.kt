/*
 * Declares the default zoom values; the JvmName sets the Java facade class name.
 */
@file:JvmName("CameraConfigKt")

package com.miroro.diamond.sdk.capture.core.camera

const val DEFAULT_HIGH_CAMERA_ZOOM = 3.0f
const val DEFAULT_CAMERA_ZOOM = 1.5f
