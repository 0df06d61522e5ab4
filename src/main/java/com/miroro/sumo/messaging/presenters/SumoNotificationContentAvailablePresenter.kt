/*
 * Acts as another link in the presenter chain, for messages that
 * PresenterUtil.canExecuteContentAvailable accepts. For such a message it emits to the
 * content-available flow of the event bus without waiting for that to finish. It then blocks while
 * a RECEIVED acknowledgement with SILENT location is recorded, and logs success. Any other message
 * passes unchanged to the next presenter, with no log entry here. This presenter never posts
 * anything to the system tray.
 */
package com.miroro.sumo.messaging.presenters

import android.app.Notification
import android.content.Context

import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.processors.AcknowledgeNotification
import com.miroro.sumo.messaging.util.PresenterUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * The acknowledgement processor defaults to the shared instance for the given context; a caller
 * can pass a different one.
 */
class SumoNotificationContentAvailablePresenter(
    private val sumoNotificationEvent: SumoNotificationEventBus,
    private val context: Context,
    private var acknowledgeNotification: AcknowledgeNotification =
        AcknowledgeNotification.getInstance(context)
) :
    SumoNotificationPresentable {

    /**
     * A null value ends the chain, and messages this presenter declines then go nowhere.
     */
    var nextPresentable: SumoNotificationPresentable? = null
        private set

    override fun setNextPresenter(presentable: SumoNotificationPresentable) {
        nextPresentable = presentable
        SumoLogger.logTrace(
            "contentAvailableMessagePresenter",
            "Set up next presenter in chain",
            detailsMap = hashMapOf(
                "currentPresenter" to this@SumoNotificationContentAvailablePresenter.javaClass.name,
                "nextPresenter" to presentable.javaClass.name
            )
        )
    }

    @Throws(InterruptedException::class)
    override fun presents(
        sumoNotificationMessage: SumoNotificationMessage,
        notification: Notification
    ) {
        // The choice depends only on what PresenterUtil decides for this message; the notification
        // argument is not consulted.
        if (PresenterUtil.canExecuteContentAvailable(sumoNotificationMessage)) {
            // Send notification as content available
            broadcastToContentAvailableEventBus(sumoNotificationMessage)
            // The emission started above may still be pending while this blocks on the
            // acknowledgement, so the two have no fixed order.
            runBlocking {
                try {
                    acknowledgeNotification.process(
                        sumoNotificationMessage,
                        UserAction.RECEIVED,
                        DeliveryLocation.SILENT
                    )
                } catch (e: Exception) {
                    // Acknowledgement errors are logged and swallowed, so the success log still
                    // runs.
                    SumoLogger.logError(
                        action = "addNotificationAck",
                        detailMessage = "failed to persist ack. ${e.message}",
                        err = e
                    )
                }
            }
            SumoLogger.logSuccess(
                action = "contentAvailableNotificationEmitted",
                detailMessage = "Successfully sent content available notification",
                detailsMap = hashMapOf(
                    "notification" to sumoNotificationMessage,
                    "deliveryType" to sumoNotificationMessage.deliveryType
                ),
                messageId = sumoNotificationMessage.sumoMessageId,
                correlationId = sumoNotificationMessage.correlationId
            )
        } else {
            // With no next presenter the message is dropped silently.
            nextPresentable?.presents(
                sumoNotificationMessage,
                notification
            )
        }
    }

    private fun broadcastToContentAvailableEventBus(sumoNotificationMessage: SumoNotificationMessage) {
        // The Deferred is discarded and never awaited, so presents returns before emission
        // completes, and any error from it stays inside the Deferred instead of reaching this
        // method.
        GlobalScope.async {
            sumoNotificationEvent.emitNotificationToContentAvailableFlow(sumoNotificationMessage)
        }
    }
}
