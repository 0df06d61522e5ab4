/*
 * Pairs an audio device with its display label and a flag for whether it is the current route.
 */
package com.miroro.calling.libs.audio.manager

import android.media.AudioDeviceInfo

data class AudioRoute(
    val deviceInfo: AudioDeviceInfo,
    val isSelected: Boolean,
    val routeName: String
)
