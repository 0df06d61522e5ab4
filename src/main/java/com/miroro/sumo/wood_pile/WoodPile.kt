package com.miroro.sumo.wood_pile

import android.content.Context
import androidx.room.Room
import com.miroro.sumo.make_room.Roomier
import com.miroro.sumo.make_room.RoomierDatabase
import java.time.Instant
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves logs into a database and gathers them from the database for burning.
 * Logs sit in the database until they are burned.
 */
class WoodPile(
    private val logDao: LogDao,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        const val STACKED = "STACKED"
        const val BURNING = "BURNING"
        const val BURNT = "BURNT"

        const val FAILED = "FAILED"
    }

    /**
     * Saves the log in to the database
     * @param log The Log object to save in to the database
     */
    suspend fun stack(log: Log) = withContext(dispatcher) {
        logDao.insertLog(log)
    }

    /**
     * Retrieves up to batchSize logs with the given status from before the given time
     * and marks them as BURNING.
     */
    suspend fun gather(
        batchSize: Int,
        before: ZonedDateTime,
        status: String = STACKED
    ): ArrayList<Log> = withContext(dispatcher) {

        // The dao answers the logs newer than the time it is given: those from before [before] are the
        // ones since the epoch, up to it, of which at most batchSize are taken.
        val logs: ArrayList<Log> = logDao.getAllLogs(status, ZonedDateTime.ofInstant(Instant.EPOCH, before.zone))
            .filter { it.time.isBefore(before) }.take(batchSize).toCollection(ArrayList())
        val logIds: List<Long> = getLogIds(logs)

        updateLogsToBurningByStatus(status, logIds, logs)
        logs
    }

    /**
     * Retrieves all logs with the given status from before the given time
     * and marks them as BURNING.
     */
    suspend fun gatherAllLogs(
        before: ZonedDateTime,
        status: String = STACKED
    ): ArrayList<Log> = withContext(dispatcher) {

        // The dao answers the logs newer than the time it is given: those from before [before] are the
        // ones since the epoch, up to it.
        val logs: ArrayList<Log> = logDao.getAllLogs(status, ZonedDateTime.ofInstant(Instant.EPOCH, before.zone))
            .filterTo(ArrayList()) { it.time.isBefore(before) }
        val logIds: List<Long> = getLogIds(logs)

        updateLogsToBurningByStatus(status, logIds, logs)
        logs
    }

    internal suspend fun updateLogsToBurningByStatus(status: String, ids: List<Long>, logs: ArrayList<Log>) {
        // Only rows still in the given status move to BURNING, so a log gathered by another caller
        // in between is not counted twice.
        val logsUpdated = logDao.updateLogsStatusByIdAndStatus(ids, status, BURNING)
        // A mismatch is only logged; the returned list still holds every retrieved log, including
        // any that were not marked.
        if (logsUpdated != logs.size) {
            android.util.Log.e(
                "WoodPile",
                "Number of logs updated to burning did not match number of logs retrieved for burning. "
                    + "retrieved=${logs.size}, "
                    + "updated=$logsUpdated"
            )
        }
    }

    /**
     * Update the status of the logs.
     * When the logs are updated to "BURNT", any logs with status "BURNT" are deleted.
     */
    suspend fun burn(
        logs: List<Log>,
        currentStatus: String = BURNING,
        statusUpdateTo: String = BURNT
    ): Int = withContext(dispatcher) {

        val logIds: List<Long> = getLogIds(logs)

        val logsUpdated = logDao.updateLogsStatusByIdAndStatus(logIds, currentStatus, statusUpdateTo)
        // Deletion removes every BURNT row, not just the logs passed in, so earlier leftovers are
        // cleared too.
        if (statusUpdateTo == BURNT) {
            val logsDeleted = logDao.deleteLogsByStatus(BURNT)
            android.util.Log.d("WoodPile", "retrieved=${logs.size}, updated=$logsUpdated, deleted=$logsDeleted")
        }
        logsUpdated
    }

    /**
     * Updates any logs that are BURNING and are still in the database, and sets them to BURNT.
     * Then all logs that are BURNT are deleted.
     */
    suspend fun finishBurning(): Int = withContext(dispatcher) {
        // Sweeps every BURNING row regardless of age, so logs gathered but never burned are
        // deleted as well.
        val burntLogsCount = logDao.updateLogsStatusByStatus(currentStatus = BURNING, newStatus = BURNT)
        val deleteLogsCount = logDao.deleteLogsByStatus(BURNT)
        android.util.Log.d("WoodPile", "Burned Logs. burntLogsCount=$burntLogsCount, deleteLogsCount=$deleteLogsCount")
        // Returns the deleted count, which can exceed the updated count when BURNT rows already
        // existed.
        deleteLogsCount
    }

    private fun getLogIds(logs: List<Log>): List<Long> {
        return logs.map { it.uId }
    }

    data class Builder(val context: Context) {

        /**
         * The database is opened when the Builder is created, before build() is called; each
         * Builder opens its own instance.
         */
        private var db: WoodPileDatabase = Room.databaseBuilder(context,
            WoodPileDatabase::class.java, "wood-pile-db").build()

        private var dispatcher: CoroutineDispatcher = Dispatchers.IO

        fun dispatcher(dispatcher: CoroutineDispatcher): Builder {
            this.dispatcher = dispatcher
            return this
        }

        fun build(): WoodPile {
            // Started on every build(), so each WoodPile built starts its own Roomier on the "Logs"
            // table.
            Roomier("Logs", RoomierDatabase(db)).start()
            return WoodPile(db.logDao(), dispatcher)
        }
    }
}
