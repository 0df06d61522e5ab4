/*
 * Records acknowledgement events for delivered notifications. process runs on the injected
 * dispatcher and returns early if the feature flag is off. Otherwise it composes an AckEvent from
 * the message, user action and delivery location, drops it if invalid, and publishes it at once
 * when both the config and the message allow. Any other case persists it through the repository.
 * After a non-immediate ack is stored, a broadcast asks for batch processing once the pending
 * count reaches the configured batch size. The companion keeps one shared instance, built lazily
 * from the first context it is given.
 */
package com.miroro.sumo.messaging.processors

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.utils.AckConfig
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.composers.MessageEventComposer
import com.miroro.sumo.messaging.entity.AckMessage
import com.miroro.sumo.messaging.models.AckEvent
import com.miroro.sumo.messaging.models.AckResponseStatus
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.repo.AckMessageRepository
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The defaults build the composer and repository from appContext and put the work on
 * Dispatchers.IO, so callers can inject replacements.
 */
class AcknowledgeNotification(
    private val appContext: Context,
    private val messageEventComposer: MessageEventComposer = MessageEventComposer(appContext),
    private val ackMessageRepository: AckMessageRepository = AckMessageRepository.Builder.getInstance(appContext),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {

        @Volatile
        private var instance: AcknowledgeNotification? = null

        @JvmStatic
        fun getInstance(context: Context): AcknowledgeNotification =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances. Only the first caller's context is kept, and later
                // contexts are ignored.
                instance ?: buildAcknowledgeNotification(context).also { instance = it }
            }

        private fun buildAcknowledgeNotification(context: Context) = AcknowledgeNotification(context)

        @JvmStatic
        fun triggerAckNotificationEventProcessor(context: Context) {
            // When acknowledgements are disabled, no broadcast is sent at all.
            if (AckConfig.isEnabled(context)) {
                val intent = Intent("com.miroro.notification.platform.ACKNOWLEDGE_NOTIFICATION_EVENT_LISTENER")
                intent.putExtra("triggerAckNotificationEventProcessor", true)
                // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one
                // PendingIntent and refresh its extras. send() fires the broadcast without waiting
                // for a receiver.
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                ).send()
            }
        }

    }

    suspend fun process(
        msg: SumoNotificationMessage,
        userAction: UserAction,
        deliveryLocation: DeliveryLocation
    ): Boolean {
        // Composing, publishing and repository access all run on the dispatcher, not the caller's
        // thread.
        return withContext(dispatcher) {
            if (!AckConfig.isEnabled(appContext)) {
                return@withContext true  // feature flag is disabled
            }
            val ackEvent = messageEventComposer.build(msg, userAction, deliveryLocation)
            // An invalid event is logged and discarded, and it is never written to the database.
            if (!ackEvent.isValidAck()) {
                SumoLogger.logError(
                    "SendAckMessage",
                    "Failed to post ack message!!! Ack Message will be dropped - doesn't have all the information",
                    linkedMapOf(Pair("ackEvent", ackEvent))
                )
                return@withContext true // even though ack message isn't valid, we don't want to store to db.
            }

            // Both switches must be on. For example, if the config allows immediate acks but
            // msg.immediateAck is false, the event goes to persistInDB with immediateAck false and
            // may trigger a batch.
            val ackImmediate = AckConfig.isImmediateAckEnabled(appContext) && msg.immediateAck
            if (ackImmediate) {
                val ackResponseStatus = AckEventProcessor.getInstance(context = appContext)
                    .publishImmediateAck(ackEvent = ackEvent)
                // The returned status is compared against each enum's value. SUCCESS, BAD_REQUEST
                // and INVALID_ARGUMENTS end processing without storing anything.
                if (ackResponseStatus == AckResponseStatus.SUCCESS.value) {
                    SumoLogger.logSuccess(
                        "SendAckMessage", "Successfully sent immediate ack message!!!",
                        linkedMapOf(Pair("ackEvent", ackEvent)), msg.sumoMessageId, msg.correlationId
                    )
                    return@withContext true
                } else if (ackResponseStatus == AckResponseStatus.BAD_REQUEST.value) {
                    SumoLogger.logError(
                        "SendAckMessage",
                        "Failed to post immediate ack message!!! Ack Message will be dropped due to BAD_REQUEST",
                        linkedMapOf(Pair("ackEvent", ackEvent)), msg.sumoMessageId, msg.correlationId
                    )
                    return@withContext true  // we don't store bad request
                } else if (ackResponseStatus == AckResponseStatus.INVALID_ARGUMENTS.value) {
                    SumoLogger.logError(
                        "SendAckMessage",
                        "Failed to post immediate ack message!!! Ack Message will be dropped due to INVALID_ARGUMENTS",
                        linkedMapOf(Pair("ackEvent", ackEvent)), msg.sumoMessageId, msg.correlationId
                    )
                    return@withContext true  // we don't store Invalid Arguments
                } else {
                    SumoLogger.logDebugError(
                        "SendAckMessage",
                        "Failed to post immediate ack message!!! Ack Message will be posted later."
                    )
                    // Any other status is stored for a later retry. Passing true skips the
                    // batch-trigger check in persistInDB.
                    persistInDB(ackEvent, true)
                }
            } else {
                persistInDB(ackEvent, false)
            }
            // Every return in process yields true, so the Boolean does not say whether the ack was
            // sent, stored or dropped.
            true

        }
    }

    /**
     * If the save fails, the error is logged and the method returns, so the batch check runs only
     * after a successful insert.
     */
    private suspend fun persistInDB(ackEvent: AckEvent, immediateAck: Boolean) {
        try {
            saveToDb(ackMessageRepository, ackEvent)
        } catch (e: Exception) {
            SumoLogger.logError(
                "saveAckMessage",
                "Failed to save ack message!!! ${e.message}", e
            )
            return
        }
        try {
            // The check needs a non-empty auth token and a pending count at or above the batch
            // size. For example, with a batch size of 10, a pending count of 10 triggers the
            // broadcast and 9 does not. Exceptions from getPendingCount are caught and logged with
            // the same message as a save failure.
            if (!immediateAck && SumoOptionsFactory.sumoOptions.authToken.isNotEmpty() && ackMessageRepository.getPendingCount() >= AckConfig.batchSizeOrDefault(
                    appContext
                )
            ) {
                // We don't need to block for this to finish
                triggerAckNotificationEventProcessor(appContext)
            }
        } catch (e: Exception) {
            SumoLogger.logError(
                "saveAckMessage",
                "Failed to save ack message!!! ${e.message}", e
            )
            return
        }
    }

    private suspend fun saveToDb(ackMessageRepository: AckMessageRepository, ackEvent: AckEvent) {
        val ackMessage = buildAckMessage(ackEvent)
        ackMessageRepository.insert(ackMessage)

        SumoLogger.logTrace(
            "saveAckMessage", "saved in db",
            linkedMapOf(Pair("ackMessage", ackMessage))
        )
    }

    private fun buildAckMessage(ackEvent: AckEvent): AckMessage {
        // The stored payload is the event's toString output, so the saved text depends on that
        // method's format.
        val sumoAckEventDetails = ackEvent.toString()

        SumoLogger.logTrace(
            "buildAckEvent", "saving in db",
            linkedMapOf(Pair("ackEvent", sumoAckEventDetails))
        )
        // The row is stamped with the current time in epoch milliseconds at the moment it is
        // built.
        return AckMessage(Date().time, sumoAckEventDetails)
    }
}
