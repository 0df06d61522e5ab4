/*
 * Handles messages that PresenterUtil.canExecuteVoip accepts and passes every other message to the
 * next presenter. A handled message goes to the event bus's VoIP flow, to an explicit broadcast
 * aimed at a receiver class, or to both. The choice depends on PresenterUtil.canExecuteForeground
 * and on whether the use case supplies a receiver name. Afterwards the calling thread blocks while
 * the acknowledgement is recorded with the RECEIVED action and SILENT location, and success is
 * logged.
 */
package com.miroro.sumo.messaging.presenters

import android.app.Notification
import android.content.Context
import android.content.Intent

import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.processors.AcknowledgeNotification
import com.miroro.sumo.messaging.service.SumoVoipReceiverUseCase
import com.miroro.sumo.messaging.util.PresenterUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * A helper class to present notifications to the user.
 */
class SumoNotificationVoipPresenter(
    private val sumoNotificationEvent: SumoNotificationEventBus,
    private val context: Context,
    private var acknowledgeNotification: AcknowledgeNotification = AcknowledgeNotification.getInstance(
        context
    ),
    private var voipBroadcastReceiverUseCase: SumoVoipReceiverUseCase
) : SumoNotificationPresentable {

    var nextPresentable: SumoNotificationPresentable? = null
        private set

    override fun setNextPresenter(presentable: SumoNotificationPresentable) {
        nextPresentable = presentable
        SumoLogger.logTrace(
            action = "voipMessagePresenter",
            detailMessage = "Set up next presenter in chain",
            detailsMap = linkedMapOf(
                "currentPresenter" to SumoNotificationVoipPresenter::class.java.name, "nextPresenter" to presentable.javaClass.name
            )
        )
    }

    override fun presents(sumoNotificationMessage: SumoNotificationMessage, notification: Notification) {
        if (PresenterUtil.canExecuteVoip(sumoNotificationMessage)) {
            // A null from the use case falls back to the default receiver name, which the
            // foreground branch compares against.
            val voipReceiverIntent =
                voipBroadcastReceiverUseCase.getVoipReceiverIntent() ?: "com.miroro.sumo.rn.sdk.voip.SumoVoipReceiver"

            if (PresenterUtil.canExecuteForeground()) {
                broadcastToVoipEventBus(sumoNotificationMessage)
                // Example: with a null receiver name, a foreground message goes only to the event
                // bus; a supplied name such as x.CustomReceiver also gets a broadcast.
                if (voipReceiverIntent != "com.miroro.sumo.rn.sdk.voip.SumoVoipReceiver") {
                    broadcastToVoIpReceiver(voipReceiverIntent, sumoNotificationMessage)
                }
            } else {
                // Outside the foreground the broadcast is always sent, to the default receiver
                // name when none was supplied.
                broadcastToVoIpReceiver(voipReceiverIntent, sumoNotificationMessage)
            }

            runBlocking {
                try {
                    acknowledgeNotification.process(
                        sumoNotificationMessage, UserAction.RECEIVED, DeliveryLocation.SILENT
                    )
                } catch (e: Exception) {
                    // The exception message is appended to the log text, and the failure does not
                    // stop the success log.
                    SumoLogger.logError("addNotificationAck", "failed to persist ack. " + e.message, e)
                }
            }

            SumoLogger.logSuccess(
                action = "voipNotificationEmitted",
                detailMessage = "Successfully sent voip notification",
                detailsMap = linkedMapOf(
                    "notification" to sumoNotificationMessage,
                    "deliveryType" to sumoNotificationMessage.deliveryType
                ),
                messageId = sumoNotificationMessage.sumoMessageId,
                correlationId = sumoNotificationMessage.correlationId
            )
        } else {
            // Without a next presenter the message is dropped.
            nextPresentable?.presents(sumoNotificationMessage, notification)
        }
    }

    private fun broadcastToVoIpReceiver(
        broadcastReceiverIntentResult: String, sumoNotificationMessage: SumoNotificationMessage
    ) {
        val intent = Intent()
        // setClassName with a Context targets the named class within this app's package, so the
        // broadcast is explicit.
        intent.setClassName(context, broadcastReceiverIntentResult)
        intent.action = "com.miroro.sumo.action.voip.RECEIVER"
        // Extras come from the message's asBundle, and the action string is the same for every
        // VoIP broadcast.
        intent.putExtras(sumoNotificationMessage.asBundle())
        context.sendBroadcast(intent)
    }

    private fun broadcastToVoipEventBus(sumoNotificationMessage: SumoNotificationMessage) {
        // The Deferred is not kept, so the emission runs on a background coroutine while presents
        // carries on with any broadcast and the acknowledgement.
        GlobalScope.async {
            sumoNotificationEvent.emitNotificationToVoipFlow(sumoNotificationMessage)
        }
    }
}
