/*
 * Logs how a notification subscription ended: a non-null throwable is recorded as the app
 * cancelling, with the error attached, and null as normal completion.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger

internal suspend fun notificationMessageCompletion(eventName: String, e: Throwable?){
    if (e != null) {
        SumoLogger.logTrace(
            action = "${eventName}NotificationEventCompleted",
            detailMessage = "App cancelled subscription to notifications.",
            err = e
        )
    }else {
        SumoLogger.logTrace(
            action = "${eventName}NotificationEventCompleted",
            detailMessage = "Subscription completed with no error."
        )
    }
}
