package com.miroro.sumo.common.models

import android.graphics.Color
import android.net.Uri

/**
 * Class for Sumo Notification Audio
 * @property url url of the sound file
 * @property iconColor icon color
 * @property totalDuration duration of the sound file
 */
data class SumoNotificationAudio(
        val url: Uri,
        val iconColor: Int = Color.DKGRAY,
        val totalDuration: Long = 0
)
