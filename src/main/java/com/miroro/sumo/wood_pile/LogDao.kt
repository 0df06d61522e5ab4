package com.miroro.sumo.wood_pile

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.time.ZonedDateTime

/**
 * Data Access Object (DAO) interface for the [Log] entity in the Room database.
 *
 * This interface defines the set of database operations available for the [Log] entity.
 */
@Dao
interface LogDao {

    /**
     * Inserts a new [Log] item into the database.
     * If a [Log] with the same ID already exists, it will be replaced.
     *
     * @param log The [Log] object to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: Log)

    /**
     * Retrieves up to [batchSize] [Log] entities with given [status] which have [Log.time] greater than [since].
     *
     * @param status The status of the [Log] to be matched.
     * @param since The time for retrieving logs since when.
     * @param batchSize The maximum number of logs to retrieve.
     *
     * @return A list of [Log], matching the [status] and time.
     */
    @Query("SELECT * FROM Logs WHERE status = :status AND time > :since LIMIT :batchSize")
    suspend fun getLogs(status: String, since: ZonedDateTime, batchSize: Int): List<Log>

    /**
     * Retrieves all [Log] objects in the database with given [status] which has [Log.time] greater than [since].
     *
     * @param status The status of the [Log] to be matched.
     * @param since The time for retrieving logs since when.
     */
    @Query("SELECT * FROM Logs WHERE status = :status AND time > :since")
    suspend fun getAllLogs(status: String, since: ZonedDateTime): List<Log>

    /**
     * Updates the status of log entries in the database from [currentStatus] to [newStatus].
     *
     * @param currentStatus The current status of the log entries to be updated.
     * @param newStatus The new status to set for the log entries.
     */
    @Query("UPDATE Logs SET status = :newStatus WHERE status = :currentStatus")
    suspend fun updateLogsStatusByStatus(currentStatus: String, newStatus: String): Int

    /**
     * Updates the status of log entries in the database for specific [ids] with a current status of [currentStatus]
     * to a new status of [newStatus].
     *
     * @param ids The list of log identifiers to be updated.
     * @param currentStatus The current status of the log entries to be updated.
     * @param newStatus The new status to set for the log entries.
     */
    @Query("UPDATE Logs SET status = :newStatus WHERE uId IN (:ids) AND status = :currentStatus")
    suspend fun updateLogsStatusByIdAndStatus(ids: List<Long>, currentStatus: String, newStatus: String): Int

    /**
     * Deletes all [Log] objects in the database with given [status].
     *
     * @param status The current status of the log entries to be deleted.
     */
    @Query("DELETE FROM Logs WHERE status = :status")
    suspend fun deleteLogsByStatus(status: String): Int
}
