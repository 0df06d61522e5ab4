package com.miroro.sumo.sumo2_android_sdk.util

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.shareIn

/**
 * Wraps notification flows with logging of subscription, each emission, errors and completion,
 * then re-shares the result so the app sees one logged stream.
 */
class NotificationEventLoggerUtil {
    companion object {
        @JvmStatic
        suspend fun attachNotificationEventLogging(
            action: String,
            notificationEventFlow: MutableSharedFlow<SumoNotificationMessage>
        ): SharedFlow<SumoNotificationMessage> {
            // Operators run in order. catch only sees failures from upstream and onEach, so errors
            // thrown by collectors after shareIn are not logged here.
            return notificationEventFlow
                .onSubscription {
                    // Runs once each time the upstream shared flow gains this subscriber, before
                    // any value reaches onEach.
                    SumoLogger.logTrace(
                        action = "${action}NotificationSubscription",
                        message = "App subscribed to notifications."
                    )
                }
                .onEach { sumoNotification ->
                    SumoLogger.logDebug(
                        action = "${action}NotificationPresented",
                        message = "notification emitted to app",
                        contextMap = linkedMapOf(
                            "notification" to sumoNotification,
                            "deliveryType" to sumoNotification.deliveryType
                        ),
                        traceId = sumoNotification.sumoMessageId
                    )
                }
                .catch {
                    // Swallows the upstream exception after logging it, so the flow then completes
                    // normally and onCompletion receives null.
                    SumoLogger.logTrace(
                        action = "${action}NotificationError",
                        message = "App cancelled subscription to notifications",
                        e = it
                    )
                }
                .onCompletion {
                    // Non-null only for failures catch does not absorb, such as cancellation of
                    // the sharing coroutine.
                    if (it != null) {
                        SumoLogger.logTrace(
                            action = "${action}NotificationSubscriptionCompleted",
                            message = "App cancelled subscription to notifications.",
                            e = it
                        )
                    } else {
                        // Reached after catch has handled an error, as well as on a plain finish.
                        SumoLogger.logTrace(
                            action = "${action}NotificationSubscriptionCompleted",
                            message = "Subscription completed with no error."
                        )
                    }
                }.shareIn(
                    CoroutineScope(currentCoroutineContext()),
                    started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 0, replayExpirationMillis = 0),
                    replay = 1
                )
        }

        /**
         * Same pipeline as above, with fixed action names and message fields read from the nested
         * notification.
         */
        @JvmStatic
        suspend fun attachTappedNotificationEventLogging(
            notificationEventFlow: SharedFlow<SumoTappedNotificationAction>
        ): SharedFlow<SumoTappedNotificationAction> {
            return notificationEventFlow
                .onSubscription {
                    SumoLogger.logTrace(
                        action = "tappedNotificationSubscription",
                        message = "App subscribed to notifications."
                    )
                }
                .onEach { sumoNotification ->
                    SumoLogger.logSuccess(
                        action = "tappedNotificationEmitted",
                        message = "notification emitted to app",
                        contextMap = linkedMapOf(
                            "tappedNotification" to sumoNotification,
                            "deliveryType" to sumoNotification.notification.deliveryType
                        ),
                        traceId = sumoNotification.notification.sumoMessageId
                    )
                }
                .catch {
                    // Logging here makes the shared flow complete without an error.
                    SumoLogger.logTrace(
                        action = "tappedNotificationError",
                        message = "App cancelled subscription to notifications",
                        e = it
                    )
                }
                .onCompletion {
                    if (it != null) {
                        SumoLogger.logTrace(
                            action = "tappedNotificationSubscriptionCompleted",
                            message = "App cancelled subscription to notifications.",
                            e = it
                        )
                    } else {
                        SumoLogger.logTrace(
                            action = "tappedNotificationSubscriptionCompleted",
                            message = "Subscription completed with no error."
                        )
                    }
                }.shareIn(
                    CoroutineScope(currentCoroutineContext()),
                    started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 0, replayExpirationMillis = 0),
                    replay = 1
                )
        }
    }
}
