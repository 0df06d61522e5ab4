/*
 * Wraps the SDK's notification flows so that every subscription, emitted notification, error and
 * completion is logged, then re-shares the wrapped flow as a hot SharedFlow for the app. Both
 * public functions build the same chain: onSubscription, onEach, catch, onCompletion, then
 * shareIn. They differ only in the log actions they use and in where they read the delivery type
 * and message id. They are suspend functions because the sharing scope comes from the caller's
 * coroutine context. That scope is tied to the caller's Job, so the shared collection stops when
 * the caller finishes.
 */
package com.miroro.sumo.sumo2_android_sdk.util

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.shareIn
import kotlin.coroutines.CoroutineContext

class NotificationEventLoggerUtil {
    companion object {
        @JvmStatic
        suspend fun attachNotificationEventLogging(
            action: String,
            notificationEventFlow: MutableSharedFlow<SumoNotificationMessage>
        ): SharedFlow<SumoNotificationMessage> {
            // Each call builds a new shared flow with its own scope. With WhileSubscribed(0, 0),
            // the upstream is collected only while at least one app subscriber exists, and the
            // replayed latest notification is dropped as soon as the last one leaves. So a late
            // subscriber gets the most recent notification only while sharing is still active.
            return notificationEventFlow
                .onSubscription {
                    SumoLogger.logTrace(
                        action = "${action}NotificationSubscription",
                        detailMessage = "App subscribed to notifications."
                    )
                }
                .onEach { sumoNotification ->
                    SumoLogger.logDebug(
                        action = "${action}NotificationPresented",
                        detailMessage = "notification emitted to app",
                        detailsMap = linkedMapOf(
                            "notification" to sumoNotification,
                            "deliveryType" to sumoNotification.deliveryType
                        ),
                        messageId = sumoNotification.sumoMessageId
                    )
                }
                .catch {
                    // The upstream error is logged and swallowed here, so it never reaches the
                    // shared flow's subscribers. The operator does not intercept cancellation.
                    SumoLogger.logTrace(
                        action = "${action}NotificationError",
                        detailMessage = "App cancelled subscription to notifications",
                        err = it
                    )
                }
                .onCompletion {
                    // Because catch has already absorbed ordinary errors, a non-null cause here is
                    // in practice cancellation. For example, WhileSubscribed stops the upstream
                    // once the last subscriber leaves.
                    if (it != null) {
                        SumoLogger.logTrace(
                            action = "${action}NotificationSubscriptionCompleted",
                            detailMessage = "App cancelled subscription to notifications.",
                            err = it
                        )
                    } else {
                        // A SharedFlow never completes by itself, so this branch runs when catch
                        // has handled an upstream error and the chain ended normally.
                        SumoLogger.logTrace(
                            action = "${action}NotificationSubscriptionCompleted",
                            detailMessage = "Subscription completed with no error."
                        )
                    }
                }.shareIn(
                    sharingScope(currentCoroutineContext()),
                    started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 0, replayExpirationMillis = 0),
                    replay = 1
                )
        }

        /**
         * Same pipeline as above, but it takes a read-only SharedFlow and uses a fixed action
         * prefix. It reads the delivery type and message id from the nested notification.
         */
        @JvmStatic
        suspend fun attachTappedNotificationEventLogging(
            notificationEventFlow: SharedFlow<SumoTappedNotificationAction>
        ): SharedFlow<SumoTappedNotificationAction> {
            return notificationEventFlow
                .onSubscription {
                    SumoLogger.logTrace(
                        action = "tappedNotificationSubscription",
                        detailMessage = "App subscribed to notifications."
                    )
                }
                .onEach { sumoNotification ->
                    SumoLogger.logSuccess(
                        action = "tappedNotificationEmitted",
                        detailMessage = "notification emitted to app",
                        detailsMap = linkedMapOf(
                            "tappedNotification" to sumoNotification,
                            "deliveryType" to sumoNotification.notification.deliveryType
                        ),
                        messageId = sumoNotification.notification.sumoMessageId
                    )
                }
                .catch {
                    SumoLogger.logTrace(
                        action = "tappedNotificationError",
                        detailMessage = "App cancelled subscription to notifications",
                        err = it
                    )
                }
                .onCompletion {
                    if (it != null) {
                        SumoLogger.logTrace(
                            action = "tappedNotificationSubscriptionCompleted",
                            detailMessage = "App cancelled subscription to notifications.",
                            err = it
                        )
                    } else {
                        SumoLogger.logTrace(
                            action = "tappedNotificationSubscriptionCompleted",
                            detailMessage = "Subscription completed with no error."
                        )
                    }
                }.shareIn(
                    sharingScope(currentCoroutineContext()),
                    started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 0, replayExpirationMillis = 0),
                    replay = 1
                )
        }

        /**
         * Adding sharingJob to the context replaces the caller's Job. The shareIn coroutine is
         * therefore not a child of the caller, and a failure in it does not cancel the caller.
         */
        private fun sharingScope(context: CoroutineContext): CoroutineScope {
            val sharingJob = SupervisorJob()
            // This links the independent job back to the caller's lifetime. If the context has no
            // Job, nothing here ever cancels the sharing scope.
            context[Job]?.invokeOnCompletion { sharingJob.cancel() }
            return CoroutineScope(context + sharingJob)
        }
    }
}
