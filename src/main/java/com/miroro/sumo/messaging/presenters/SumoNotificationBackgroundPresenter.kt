/*
 * Acts as one link in a chain of notification presenters. It handles a message only while
 * SumoApplicationState reports the app is not in the foreground. In that case it posts the
 * notification to the system tray, then records a RECEIVED acknowledgement with BACKGROUND
 * location, and then logs success. Otherwise it hands the message, unchanged, to the next
 * presenter set through setNextPresenter. The chain must be linked before messages arrive; with no
 * next presenter a foreground message is not shown.
 */
package com.miroro.sumo.messaging.presenters

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.processors.AcknowledgeNotification

import kotlinx.coroutines.runBlocking

/**
 * The acknowledgement processor defaults to the shared instance for the given context; a caller
 * can pass a different one.
 */
class SumoNotificationBackgroundPresenter(
    private var notificationManagerCompat: NotificationManagerCompat,
    private val context: Context,
    private var acknowledgeNotification: AcknowledgeNotification =
        AcknowledgeNotification.getInstance(context)
) : SumoNotificationPresentable {

    /**
     * A null value marks the end of the chain. It is assigned only through setNextPresenter.
     */
    var nextPresentable: SumoNotificationPresentable? = null
        private set

    /**
     * Calling this again replaces the earlier next presenter; only one successor is kept.
     */
    override fun setNextPresenter(presentable: SumoNotificationPresentable) {
        nextPresentable = presentable
        SumoLogger.logTrace(
            "backgroundMessagePresenter",
            "Set up next presenter in chain",
            detailsMap = hashMapOf(
                "currentPresenter" to this@SumoNotificationBackgroundPresenter.javaClass.name,
                "nextPresenter" to presentable.javaClass.name
            )
        )
    }

    @Throws(InterruptedException::class)
    override fun presents(
        sumoNotificationMessage: SumoNotificationMessage,
        notification: Notification
    ) {
        // The foreground flag is read at the moment of the call, so a lifecycle change just before
        // delivery decides the path.
        if (canExecute()) {
            // The tray notification is posted before the acknowledgement, so a failed
            // acknowledgement never stops it from showing.
            putNotificationOnSystemTray(sumoNotificationMessage, notification)
            // runBlocking holds the calling thread until the acknowledgement finishes, so presents
            // returns only after it is persisted or has failed.
            runBlocking {
                try {
                    acknowledgeNotification.process(
                        sumoNotificationMessage,
                        UserAction.RECEIVED,
                        DeliveryLocation.BACKGROUND
                    )
                } catch (e: Exception) {
                    // Any exception is logged and swallowed here, so the success log below still
                    // runs.
                    SumoLogger.logError(
                        action = "addNotificationAck",
                        detailMessage = "failed to persist ack. ${e.message}",
                        err = e
                    )
                }
            }
            SumoLogger.logSuccess(
                action = "backgroundNotificationEmitted",
                detailMessage = "Successfully sent background notification",
                detailsMap = hashMapOf(
                    "notification" to sumoNotificationMessage,
                    "deliveryType" to sumoNotificationMessage.deliveryType
                ),
                messageId = sumoNotificationMessage.sumoMessageId,
                correlationId = sumoNotificationMessage.correlationId
            )
        } else {
            // If there is no next presenter, the message is dropped and only the debug log below
            // records the handoff.
            nextPresentable?.presents(
                sumoNotificationMessage,
                notification
            )
            // This runs after the next presenter has returned, so it is logged after whatever that
            // presenter logs.
            SumoLogger.logDebug(
                action = "movingToNextPresenter",
                detailMessage = "Could not send notification as background notification," +
                    " moving to next presenter in chain.",
                detailsMap = hashMapOf(
                    "notification" to sumoNotificationMessage,
                    "deliveryType" to sumoNotificationMessage.deliveryType
                ),
                messageId = sumoNotificationMessage.sumoMessageId,
                correlationId = sumoNotificationMessage.correlationId
            )
        }
    }

    private fun canExecute() = !SumoApplicationState.isInForeground()

    private fun putNotificationOnSystemTray(
        sumoNotificationMessage: SumoNotificationMessage,
        notification: Notification
    ) {
        // The message id is the tag and notificationId the numeric id; posting again with the same
        // pair replaces the existing tray entry.
        notificationManagerCompat.notify(
            sumoNotificationMessage.sumoMessageId,
            sumoNotificationMessage.notificationId,
            notification
        )
    }
}
