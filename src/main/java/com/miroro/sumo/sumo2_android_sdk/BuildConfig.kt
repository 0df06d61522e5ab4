/*
 * Holds the SDK version name as a compile-time string constant.
 */
package com.miroro.sumo.sumo2_android_sdk

/**
 * The SDK's build constants.
 */
object BuildConfig {
    const val VERSION_NAME = "2.9.0"
}
