/*
 * Holds optional rich-push extras, namely a category, an image bitmap and audio, each defaulting
 * to null when not supplied.
 */
package com.miroro.sumo.messaging.models

import android.graphics.Bitmap
import com.miroro.sumo.common.models.SumoNotificationAudio
import com.miroro.sumo.common.models.SumoNotificationCategory

data class SumoRichPushOptions(
    var category: SumoNotificationCategory? = null,
    var image: Bitmap? = null,
    var audio: SumoNotificationAudio? = null
)
