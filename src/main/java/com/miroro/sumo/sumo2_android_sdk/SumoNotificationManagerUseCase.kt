/*
 * Cancels the app's shown notifications through the notification manager and logs the outcome.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.badge.SumoNotificationManager
import javax.inject.Inject

class SumoNotificationManagerUseCase @Inject internal constructor(private val sumoNotificationManager: SumoNotificationManager) {

    fun cancelNotifications() {
        sumoNotificationManager.cancelNotifications()
            .let { notificationCount ->
                if (notificationCount != 0) {
                    SumoLogger.logWarn(
                        "cancelNotifications",
                        "Failed to cancel notifications",
                        linkedMapOf("notificationCount" to notificationCount),
                    )
                } else {
                    SumoLogger.logTrace(
                        "cancelNotifications",
                        "canceled notifications",
                        linkedMapOf("notificationCount" to notificationCount),
                    )
                }
            }
    }
}
