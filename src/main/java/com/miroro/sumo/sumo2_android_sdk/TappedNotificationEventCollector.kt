/*
 * Handles a tapped notification: logs it with ids from the wrapped notification, passes it to the
 * app's callback if one is set, then clears the shown notification.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import com.miroro.sumo.messaging.util.SumoNotificationUtility

internal suspend fun tappedNotificationEventCollector(notification: SumoTappedNotificationAction, tappedNotification: SumoCallback.TappedNotification?, sumo: Sumo) {
    SumoLogger.logTrace(
        action = "tappedNotificationEvent",
        detailMessage = "received new notification.",
        linkedMapOf(
            "tappedNotification" to notification.toString(),
            "deliveryType" to notification.notification.deliveryType,
        ),
        messageId = notification.notification.sumoMessageId,
        correlationId = notification.notification.correlationId,
    )
    tappedNotification?.onReceive(notification)
    // Clearing happens after the callback returns, with a 5000 ms value; the acknowledgement
    // notification is cleared only when the tap carried text input.
    SumoNotificationUtility.clearNotification(sumo.context, notification.notification, 5000L, clearAckNotification = notification.textInput.isNotEmpty())
}
