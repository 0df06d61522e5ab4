/*
 * Wraps AckMessageDao so that most calls catch exceptions, log them through logDebugError and
 * return a fallback of 0, an empty list or Unit. Reads and counts use the current time from Date()
 * as the timestamp cutoff. deleteProcessedEvents first drops rows older than the configured TTL
 * and then removes completed rows. Builder.getInstance creates a single repository per process: it
 * builds the Room database named ack-event-db and starts a Roomier on the AckMessage table before
 * handing over the DAO.
 */
package com.miroro.sumo.messaging.repo

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.room.Room
import com.miroro.sumo.common.utils.AckConfig
import com.miroro.sumo.common.utils.SumoLogger.Companion.logDebugError
import com.miroro.sumo.make_room.Roomier
import com.miroro.sumo.make_room.RoomierDatabase
import com.miroro.sumo.messaging.entity.AckMessage
import com.miroro.sumo.messaging.models.EventPublishStatus
import java.util.Date

class AckMessageRepository(private val ackMessageDao: AckMessageDao) {

    @WorkerThread
    suspend fun getEventsToProcess(): List<String> {
        return ackMessageDao.getAllMessages()
    }

    @WorkerThread
    suspend fun insert(ackMessage: AckMessage) {
        try {
            ackMessageDao.insert(ackMessage)
        } catch (e: Exception) {
            logDebugError("saveAckMessage", "Failed to insert msg to Room db", e)
        }
    }

    @WorkerThread
    fun getPendingCount() = try {
        ackMessageDao.getPendingCount()
    } catch (e: Exception) {
        logDebugError("getPendingCount", "Failed to get pending count", e)
        0
    }

    @WorkerThread
    fun getFailedMessages(batchSize: Int) = getMessages(EventPublishStatus.FAILED.value, Date().time, batchSize)

    @WorkerThread
    fun getFailedMessages() = getMessages(EventPublishStatus.FAILED.value)

    @WorkerThread
    fun getPendingMessages() = getMessages(EventPublishStatus.READY.value)

    @WorkerThread
    fun getErrorMessageCount() = try {
        ackMessageDao.getMessageCount(EventPublishStatus.FAILED.value, Date().time)
    } catch (e: Exception) {
        logDebugError("getErrorMessageCount", "Failed to get error message count", e)
        0
    }

    @WorkerThread
    private fun getMessages(status: String, currentTime: Long, batchSize: Int) = try {
        ackMessageDao.getMessages(status, currentTime, batchSize)
    } catch (e: Exception) {
        logDebugError("getMessages", "Failed to get messages", e)
        emptyList()
    }

    @WorkerThread
    private fun getMessages(status: String) = try {
        ackMessageDao.getMessages(status, Date().time)
    } catch (e: Exception) {
        logDebugError("getMessages", "Failed to get messages", e)
        emptyList()
    }

    @WorkerThread
    suspend fun updateMessageEvents(currentStatus: String, newStatus: String, ackIds: List<Long>) = try {
        ackMessageDao.updateMessageStatusByIdAndStatus(ackIds, currentStatus, newStatus)
    } catch (e: Exception) {
        logDebugError("updateMessageEvents", "Failed to update message events", e)
        0
    }

    @WorkerThread
    suspend fun deleteProcessedEvents(appContext: Context) = try {
        deleteExpiredMessages(appContext)
        ackMessageDao.deleteMessageByStatus(EventPublishStatus.COMPLETED.value)
    } catch (e: Exception) {
        logDebugError("deleteMessageByStatus", "Failed to delete burnt messages", e)
        0
    }

    @WorkerThread
    suspend fun deleteFailedEvents() = try {
        ackMessageDao.deleteMessageByStatus(EventPublishStatus.FAILED.value)
    } catch (e: Exception) {
        logDebugError("deleteErrorEvents", "Failed to delete failed messages", e)
        0
    }

    @WorkerThread
    suspend fun deleteErrorEvents() = try {
        ackMessageDao.deleteMessageByStatus(EventPublishStatus.ERROR.value)
    } catch (e: Exception) {
        logDebugError("deleteErrorEvents", "Failed to delete error messages", e)
        0
    }

    @WorkerThread
    private fun deleteExpiredMessages(appContext: Context) = try {
        // Converts the TTL from seconds to milliseconds. For example, a TTL of 3600 and a current
        // time of 10,000,000 give a cutoff of 6,400,000.
        ackMessageDao.deleteExpiredMessages(Date().time - AckConfig.getTTLInSec(appContext) * 1000)
    } catch (e: Exception) {
        logDebugError("deleteExpiredMessages", "Failed to delete expired messages", e)
    }


    @SuppressLint("VisibleForTests")
    data class Builder(val context: Context) {
        companion object {
            /**
             * Volatile makes a value written inside the lock visible to threads that read it on
             * the unlocked fast path.
             */
            @Volatile
            private var INSTANCE: AckMessageRepository? = null

            @JvmStatic
            fun getInstance(context: Context): AckMessageRepository =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildAckMessageRepository(context)
                            .also { INSTANCE = it }
                }

            @SuppressLint("VisibleForTests")
            private fun buildAckMessageRepository(context: Context): AckMessageRepository {
                val db = Room.databaseBuilder(context, AckMessageRoomDatabase::class.java, "ack-event-db")
                        .build()
                // The Roomier is started before the repository is returned, so it is already
                // running when callers first use the DAO.
                Roomier("AckMessage", RoomierDatabase(db)).start()
                return AckMessageRepository(db.ackMessageRepository())
            }
        }
    }
}
