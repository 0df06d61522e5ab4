/*
 * Sends acknowledgement events for stored messages to a remote endpoint and tracks each stored
 * record's publish state in a repository. processPendingAck and processFailedAck fetch records,
 * processAck splits them into batches, and publishAckEvents moves each batch from READY to STARTED
 * and posts it. The post goes through postAckCall, which retries with backoff, and then each
 * record ends as COMPLETED, as ERROR (and deleted) or as FAILED. A batch rejected with
 * INVALID_ARGUMENTS is resent one message at a time, so only the rejected messages are dropped.
 * publishImmediateAck posts a single event without touching the repository, and getInstance hands
 * out one shared processor.
 */
package com.miroro.sumo.messaging.processors

import android.content.Context
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.utils.AckConfig
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.composers.MessageEventComposer
import com.miroro.sumo.messaging.entity.AckMessage
import com.miroro.sumo.messaging.models.AckEvent
import com.miroro.sumo.messaging.models.AckResponse
import com.miroro.sumo.messaging.models.AckResponseStatus
import com.miroro.sumo.messaging.models.EventPublishStatus
import com.miroro.sumo.messaging.repo.AckMessageRepository
import com.miroro.sumo.messaging.service.AckEventClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.pow

/**
 * The defaults build the composer and repository from appContext, and every public operation
 * switches to dispatcher before doing its work.
 */
internal class AckEventProcessor(
    private val appContext: Context,
    private val messageEventComposer: MessageEventComposer = MessageEventComposer(appContext),
    private val ackMessageRepository: AckMessageRepository =
        AckMessageRepository.Builder.getInstance(appContext),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {

        @Volatile
        private var instance: AckEventProcessor? = null
        var isProcessing: Boolean = false

        /**
         * Double-checked locking: the volatile field is read without the lock first, then checked
         * again inside synchronized, so only one processor is created. Once it exists, the context
         * passed to later calls is ignored.
         */
        fun getInstance(context: Context): AckEventProcessor {
            return instance ?: synchronized(this) {
                instance ?: AckEventProcessor(context).also { instance = it }
            }
        }
    }

    /**
     * Returns how many events were acknowledged, or a status value. The config check and the token
     * check run before any record changes, so an early return leaves the stored states as they
     * were.
     */
    internal suspend fun publishAckEvents(ackMessages: List<AckMessage>, state: String): Int =
        withContext(dispatcher) {
            if (!AckConfig.isEnabled(appContext))
                return@withContext AckResponseStatus.UNAVAILABLE_OR_EMPTY.value
                    .also { SumoLogger.logTrace("notificationAck", "not enabled") }
            if (SumoOptionsFactory.sumoOptions.authToken.isEmpty())
                return@withContext AckResponseStatus.UNAUTHORIZED.value
                    .also { SumoLogger.logTrace("notificationAck", "auth token is empty") }
            ackMessageRepository.deleteProcessedEvents(appContext)
            val messages = ackMessages.map { it.message }
            val ids = ackMessages.map { it.uId }

            // Only records currently in state are moved to STARTED. A count of zero (an empty
            // list, or ids no longer in that state) ends the call before anything is sent.
            val updatedRecord = ackMessageRepository.updateMessageEvents(
                state,
                EventPublishStatus.STARTED.value,
                ids
            )

            if (updatedRecord <= 0)
                return@withContext AckResponseStatus.UNAVAILABLE_OR_EMPTY.value
                    .also { SumoLogger.logTrace("notificationAck", "no events to process") }

            val requestBody = messageEventComposer.buildMessageEvents(messages)
            // If the whole batch comes back INVALID_ARGUMENTS, each message is resent alone.
            // RETRY_OR_UNKNOWN is turned into 0, so processAck counts nothing for the batch but
            // keeps going; postAckRequest leaves those records in STARTED.
            val result = postAckRequest(requestBody, ids).let {
                var response = it
                if (it == AckResponseStatus.INVALID_ARGUMENTS.value) {
                    response = retryIndividualAckMessages(ackMessages)
                }
                if (response == AckResponseStatus.RETRY_OR_UNKNOWN.value) {
                    response = 0
                }
                return@let response
            }
            return@withContext result
        }

    /**
     * Each message is posted with a one-id list, so a success adds 1 to the total. For example,
     * three messages where the second is rejected give 2. A rejected message is marked ERROR and
     * removed, and UNAUTHORIZED stops the loop at once and returns that status instead of the
     * running total.
     */
    private suspend fun retryIndividualAckMessages(ackMessages: List<AckMessage>): Int {
        var result = 0
        ackMessages.forEach {
            val requestBody = messageEventComposer.buildMessageEvents(listOf(it.message))
            val ids = listOf(it.uId)
            val response = postAckRequest(
                requestBody = requestBody,
                ackEventIds = ids
            )
            if (response == AckResponseStatus.INVALID_ARGUMENTS.value) {
                updateAndDelete(listOf(it.uId))
            }
            if (response == AckResponseStatus.UNAUTHORIZED.value) {
                return AckResponseStatus.UNAUTHORIZED.value
            }
            if (response > 0)
                result += response
        }
        return result
    }

    /**
     * Any exception while composing or posting is logged and reported as RETRY_OR_UNKNOWN. No
     * stored record is changed on either path.
     */
    suspend fun publishImmediateAck(ackEvent: AckEvent): Int =
        withContext(dispatcher) {
            try {
                val requestBody = messageEventComposer.buildMessageEvent(ackEvent)
                postImmediateAckRequest(
                    requestBody = requestBody
                )
            } catch (e: Exception) {
                SumoLogger.logError(
                    "postImmediateAck",
                    "Failed to post immediate ack message!!! Ack Message will be posted later.",
                    e,
                    linkedMapOf("ackEvent" to ackEvent),
                    correlationId = ackEvent.correlationId ?: ""
                )
                AckResponseStatus.RETRY_OR_UNKNOWN.value
            }
        }

    /**
     * Passes the four known statuses through as their values and maps everything else to
     * RETRY_OR_UNKNOWN, with no repository updates.
     */
    private suspend fun postImmediateAckRequest(
        requestBody: String
    ) = withContext(dispatcher) {
        postAckCall(
            requestBody,
            onResponse = { response ->
                when (response.status) {
                    AckResponseStatus.SUCCESS -> AckResponseStatus.SUCCESS.value
                    AckResponseStatus.BAD_REQUEST -> AckResponseStatus.BAD_REQUEST.value
                    AckResponseStatus.INVALID_ARGUMENTS -> AckResponseStatus.INVALID_ARGUMENTS.value
                    AckResponseStatus.UNAUTHORIZED -> AckResponseStatus.UNAUTHORIZED.value
                    else -> AckResponseStatus.RETRY_OR_UNKNOWN.value
                }
            }
        )
    }

    /**
     * All transitions start from STARTED. SUCCESS moves records to COMPLETED and returns the id
     * count. BAD_REQUEST marks them ERROR and deletes them. UNAUTHORIZED and unlisted statuses
     * mark them FAILED, which processFailedAck later picks up. INVALID_ARGUMENTS and
     * RETRY_OR_UNKNOWN leave them untouched for the caller.
     */
    private suspend fun postAckRequest(
        requestBody: String,
        ackEventIds: List<Long>
    ) = withContext(dispatcher) {
        postAckCall(
            requestBody,
            onResponse = { response ->
                when (response.status) {
                    AckResponseStatus.SUCCESS -> {
                        ackMessageRepository.updateMessageEvents(
                            EventPublishStatus.STARTED.value,
                            EventPublishStatus.COMPLETED.value,
                            ackEventIds
                        )
                        SumoLogger.logDebug("postAckMessage", "Event value updated to burnt")
                        ackEventIds.size
                    }
                    AckResponseStatus.BAD_REQUEST -> {
                        val info = linkedMapOf("requestBody" to requestBody, "response" to response)
                        SumoLogger.logWarn(
                            "postAckMessage",
                            "Failed to post ack message!!! Ack Message will be dropped due to BAD_REQUEST",
                            info
                        )
                        updateAndDelete(ackEventIds)
                        AckResponseStatus.BAD_REQUEST.value
                    }
                    AckResponseStatus.INVALID_ARGUMENTS -> AckResponseStatus.INVALID_ARGUMENTS.value
                    AckResponseStatus.UNAUTHORIZED -> {
                        ackMessageRepository.updateMessageEvents(
                            EventPublishStatus.STARTED.value,
                            EventPublishStatus.FAILED.value,
                            ackEventIds
                        )
                        AckResponseStatus.UNAUTHORIZED.value
                    }
                    AckResponseStatus.RETRY_OR_UNKNOWN -> AckResponseStatus.RETRY_OR_UNKNOWN.value
                    else -> {
                        ackMessageRepository.updateMessageEvents(
                            EventPublishStatus.STARTED.value,
                            EventPublishStatus.FAILED.value,
                            ackEventIds
                        )
                        AckResponseStatus.RETRY_OR_UNKNOWN.value
                    }
                }
            }
        )
    }

    /**
     * Retries only on RETRY_OR_UNKNOWN, with the delay doubling each time. With a retry count of 3
     * and an interval of 1000 ms, the calls wait 1000 ms, then 2000 ms, and the third attempt
     * (retry 2) is final. A retry count of 1 or less means a single attempt. onResponse runs once,
     * on the last response only.
     */
    private suspend fun postAckCall(
        requestBody: String,
        retry: Int = 0,
        onResponse: suspend (AckResponse) -> Int
    ): Int {
        // A fresh client is created for every attempt, and the URL and retry settings are read
        // again on each recursive call.
        val client = AckEventClient()
        val response = client.postRequest(requestBody, AckConfig.ackApiUrl(appContext))
        val maxRetryCount = AckConfig.ackRetryCount(appContext)
        val retryInterval = AckConfig.ackRetryInterval(appContext)
        if (response.status == AckResponseStatus.RETRY_OR_UNKNOWN && retry < maxRetryCount - 1) {
            // exponential backoff before the next attempt
            val retryIntervalAdjusted = retryInterval * 2.0.pow(retry).toLong()
            delay(retryIntervalAdjusted)
            val info = linkedMapOf("requestBody" to requestBody, "response" to response)
            SumoLogger.logDebug(
                "retryPostAckMessage",
                "Retrying ${retry + 1} time after delay of $retryIntervalAdjusted ms", info
            )
            return postAckCall(
                requestBody,
                retry = retry + 1,
                onResponse = onResponse
            )
        }

        if (response.status == AckResponseStatus.SUCCESS) {
            SumoLogger.logSuccess(
                "postAckMessage", "Successfully sent immediate ack message!!!",
                linkedMapOf("requestBody" to requestBody, "response" to response)
            )
            return onResponse.invoke(response)
        }
        SumoLogger.logWarn(
            "postAckMessage",
            "Failed to post ack message!!! Ack Message will be dropped.",
            linkedMapOf("requestBody" to requestBody, "response" to response)
        )
        return onResponse.invoke(response)
    }

    /**
     * Marks the given ids ERROR, then deletes every ERROR record in the repository, including ones
     * not in this list.
     */
    internal suspend fun updateAndDelete(ackEventIds: List<Long>) {
        ackMessageRepository.updateMessageEvents(
            EventPublishStatus.STARTED.value,
            EventPublishStatus.ERROR.value,
            ackEventIds
        )
        removeErrorMessages()
    }

    suspend fun processPendingAck(): Int {
        return processAck {
            ackMessageRepository.getPendingMessages()
        }
    }

    /**
     * Failed records are reset to READY inside the fetch because publishAckEvents only picks up
     * records in READY; without the reset none of them would be sent.
     */
    suspend fun processFailedAck(): Int {
        return processAck {
            ackMessageRepository.getFailedMessages().also { failed ->
                ackMessageRepository.updateMessageEvents(
                    EventPublishStatus.FAILED.value,
                    EventPublishStatus.READY.value,
                    failed.map { it.uId }
                )
            }
        }
    }

    /**
     * Batches are sent in order. For example, 250 messages with a batch size of 100 go as 100, 100
     * and 50. Any exception returns 0 and discards the counts of batches already sent.
     */
    private suspend fun processAck(fetchMessages: suspend () -> List<AckMessage>): Int {
        return withContext(dispatcher) {
            try {
                val ackMessages = fetchMessages()
                var result = 0
                val batchSize = AckConfig.batchSizeOrDefault(appContext)
                ackMessages.chunked(batchSize).forEach { messages ->
                    val response =
                        publishAckEvents(messages, EventPublishStatus.READY.value)
                    // a batch result of -1 aborts the whole run
                    if (response == -1) return@withContext 0
                    result += response
                }
                result
            } catch (exp: Exception) {
                0
            }
        }
    }

    /**
     * Returns the number of ERROR records deleted.
     */
    private suspend fun removeErrorMessages(): Int {
        return withContext(dispatcher) {
            val deleted = ackMessageRepository.deleteErrorEvents()
            SumoLogger.logTrace(
                "deleteErrorAckMessage",
                "Successfully deleted ack. deletedAckCount=$deleted"
            )
            return@withContext deleted
        }
    }

    /**
     * Returns the number of FAILED records deleted, so they are not retried by processFailedAck.
     */
    suspend fun removeFailed(): Int {
        return withContext(dispatcher) {
            val deleted = ackMessageRepository.deleteFailedEvents()
            SumoLogger.logTrace(
                "deleteFailedAckMessage",
                "Successfully deleted ack. deletedAckCount=$deleted"
            )
            return@withContext deleted
        }
    }
}
