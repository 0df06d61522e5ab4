/*
 * Logs the end of the tapped-notification subscription, recording the throwable as an app
 * cancellation when present and a normal completion when null.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger

internal suspend fun tappedNotificationEventCompletion(e: Throwable?){
    if (e != null) {
        SumoLogger.logTrace(
            action = "tappedNotificationEventCompleted",
            detailMessage = "App cancelled subscription to notifications.",
            err = e
        )
    }else {
        SumoLogger.logTrace(
            action = "tappedNotificationEventCompleted",
            detailMessage = "Subscription completed with no error."
        )
    }
}
