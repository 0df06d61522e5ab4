/*
 * Logs each received notification with its delivery type, message id and correlation id under an
 * action named from eventName, then hands it to the app's callback.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.SumoNotificationMessage

internal suspend fun notificationMessageCollector(eventName: String, notifCallBack: SumoCallback.Notification?, notification: SumoNotificationMessage){
    SumoLogger.logTrace(
        action = "${eventName}NotificationEvent",
        detailMessage = "received new notification.",
        linkedMapOf(
            "notification" to notification.toString(),
            "deliveryType" to notification.deliveryType,
        ),
        messageId = notification.sumoMessageId,
        correlationId = notification.correlationId,
    )
    // With a null callback the notification is only logged.
    notifCallBack?.onReceive(notification)
}
