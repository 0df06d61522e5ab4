package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger

/**
 * Logs how a notification subscription ended; a non-null throwable means it was cancelled or
 * failed.
 */
internal suspend fun notificationMessageCompletion(eventName: String, e: Throwable?){
    if (e != null) {
        SumoLogger.logTrace(
            eventName = "${eventName}NotificationEventCompleted",
            message = "App cancelled subscription to notifications.",
            throwable = e
        )
    }else {
        SumoLogger.logTrace(
            eventName = "${eventName}NotificationEventCompleted",
            message = "Subscription completed with no error."
        )
    }
}
