/*
 * Presents a message when SumoApplicationState reports the app in the foreground, and otherwise
 * hands it to the next presenter in the chain. For a handled message, it first starts an
 * asynchronous emission to the event bus's foreground flow. It then blocks the calling thread
 * while the acknowledgement is recorded with the RECEIVED action and FOREGROUND location, and
 * finally logs success. setNextPresenter must run before presents, or messages that arrive outside
 * the foreground go nowhere.
 */
package com.miroro.sumo.messaging.presenters

import android.app.Notification
import android.content.Context

import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.processors.AcknowledgeNotification

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class SumoNotificationForegroundPresenter(
    private val sumoNotificationEvent: SumoNotificationEventBus,
    private val context: Context,
    private var acknowledgeNotification: AcknowledgeNotification = AcknowledgeNotification.getInstance(context)
) : SumoNotificationPresentable {

    /**
     * Null until setNextPresenter runs; only this class can change it, and each call replaces the
     * previous link.
     */
    var nextPresentable: SumoNotificationPresentable? = null
        private set

    override fun setNextPresenter(presentable: SumoNotificationPresentable) {
        nextPresentable = presentable
        SumoLogger.logTrace(
            action = "foregroundMessagePresenter",
            detailMessage = "Set up next presenter in chain",
            detailsMap = linkedMapOf(
                "currentPresenter" to SumoNotificationForegroundPresenter::class.java.name,
                "nextPresenter" to presentable.javaClass.name
            )
        )
    }

    @Throws(InterruptedException::class)
    override fun presents(
        sumoNotificationMessage: SumoNotificationMessage,
        notification: Notification
    ) {
        // The foreground check runs once per message, so a state change during handling does not
        // reroute it.
        if (canExecute()) {
            // Started before the acknowledgement and not awaited, so the emission may finish after
            // presents returns.
            broadcastToForegroundEventBus(sumoNotificationMessage)
            runBlocking {
                try {
                    acknowledgeNotification.process(
                        sumoNotificationMessage,
                        UserAction.RECEIVED,
                        DeliveryLocation.FOREGROUND
                    )
                } catch (e: Exception) {
                    // A failed acknowledgement is only logged, and the success log below still
                    // runs.
                    SumoLogger.logError("addNotificationAck", "failed to persist ack", e)
                }
            }
            SumoLogger.logSuccess(
                action = "foregroundNotificationEmitted",
                detailMessage = "Successfully sent foreground notification",
                detailsMap = linkedMapOf(
                    "notification" to sumoNotificationMessage,
                    "deliveryType" to sumoNotificationMessage.deliveryType
                ),
                messageId = sumoNotificationMessage.sumoMessageId,
                correlationId = sumoNotificationMessage.correlationId
            )
        } else {
            // With no next presenter set, the message is dropped without logging.
            nextPresentable?.presents(sumoNotificationMessage, notification)
        }
    }

    private fun broadcastToForegroundEventBus(sumoNotificationMessage: SumoNotificationMessage) {
        GlobalScope.async {
            sumoNotificationEvent.emitNotificationToForegroundFlow(sumoNotificationMessage)
        }
    }

    private fun canExecute(): Boolean {
        return SumoApplicationState.isInForeground()
    }
}
