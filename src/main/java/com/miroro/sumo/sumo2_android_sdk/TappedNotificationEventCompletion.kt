package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger

/**
 * A non-null throwable means the tapped-notification subscription ended abnormally; null means it
 * completed normally.
 */
internal suspend fun tappedNotificationEventCompletion(e: Throwable?){
    if (e != null) {
        SumoLogger.logTrace(
            eventName = "tappedNotificationEventCompleted",
            message = "App cancelled subscription to notifications.",
            throwable = e
        )
    }else {
        SumoLogger.logTrace(
            eventName = "tappedNotificationEventCompleted",
            message = "Subscription completed with no error."
        )
    }
}
