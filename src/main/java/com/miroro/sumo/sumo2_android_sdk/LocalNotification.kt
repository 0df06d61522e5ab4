/*
 * Builds and posts a local notification from a title and message. It fills a
 * SumoNotificationMessage and a profile that carries both legacy settings and a channel id, wraps
 * them in a SumoNotificationEntity and hands that to the composer. Only when the composer's Result
 * succeeds is the second element of its pair posted through NotificationManagerCompat. A failed
 * build is dropped without any log.
 */
package com.miroro.sumo.sumo2_android_sdk

import android.graphics.Color
import android.media.RingtoneManager

import androidx.core.app.NotificationManagerCompat

import com.miroro.sumo.messaging.composers.SumoNotificationComposer
import com.miroro.sumo.messaging.models.ChannelBasedProfile
import com.miroro.sumo.messaging.models.LegacyBasedProfile
import com.miroro.sumo.messaging.models.SumoNotificationEntity
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoNotificationProfile

import java.util.Random
import kotlin.math.abs

import timber.log.Timber

class LocalNotification(
    val composer: SumoNotificationComposer,
    private val notificationManagerCompat: NotificationManagerCompat
) {

    fun createLocalNotification(title: String, message: String) {
        val someMessage = SumoNotificationMessage(
            1,
            "",
            "",
            title,
            message,
            "notificationCategory"
        )

        // Legacy settings use the default notification sound and a fixed vibration pattern;
        // priority, large icon, icon color and image are left null.
        val androidProfile = LegacyBasedProfile(
            smallIcon = com.miroro.sumo.messaging.R.drawable.ic_notification_default,
            priority = null,
            largeIcon = null,
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            vibration = longArrayOf(1000, 1000, 1000, 1000, 1000),
            iconColor = null,
            image = null
        )

        // Only the channel id is set here; this class does not create the channel itself.
        val channelProfile = ChannelBasedProfile(
            channelId = "sumo_test_high"
        )
        val profile = SumoNotificationProfile(
            legacyBasedProfile = androidProfile,
            channelBasedProfile = channelProfile
        )

        val entityToCarryDataFromComposerToBuilder = SumoNotificationEntity(
            message = someMessage,
            profile = profile,
        )

        val notificationResult = composer.build(entityToCarryDataFromComposerToBuilder)

        if (notificationResult.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked first.
            val notification = notificationResult.getOrThrow()
            // The id comes from a new Random on each call, so repeated calls normally post
            // separate notifications rather than replacing one.
            notificationManagerCompat.notify(
                abs(Random().nextInt()),
                notification.second
            )
            Timber.d("showing notification")
        }
    }
}
