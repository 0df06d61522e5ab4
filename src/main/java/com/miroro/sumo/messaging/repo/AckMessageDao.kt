/*
 * Room data-access interface for the AckMessage table that inserts rows, reads them by status and
 * timestamp cutoff, moves rows from one status string to another, counts them and deletes them by
 * status or age. Statuses are plain strings: most methods take them as parameters, but
 * getPendingCount and the batched getMessages hard-code literals, so both must use the same
 * spellings.
 */
package com.miroro.sumo.messaging.repo

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miroro.sumo.messaging.entity.AckMessage

@Dao
interface AckMessageDao {
    /**
     * With REPLACE, inserting a row whose primary key already exists overwrites that row instead
     * of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(ackMessage: AckMessage)

    @Query("SELECT * FROM AckMessage ORDER BY timestamp DESC")
    fun getAll(): List<AckMessage>

    @Query("UPDATE AckMessage SET status =:newStatus WHERE status =:currentStatus")
    suspend fun updateMessageStatusByStatus(currentStatus: String, newStatus: String)

    /**
     * Returns the number of rows changed. A listed id whose status is not currentStatus is
     * skipped, so the count can be lower than ids.size.
     */
    @Query("UPDATE AckMessage SET status =:newStatus WHERE status =:currentStatus  and id IN (:ids)")
    suspend fun updateMessageStatusByIdAndStatus(ids: List<Long>, currentStatus: String, newStatus: String): Int

    @Query("DELETE FROM AckMessage WHERE status =:status")
    suspend fun deleteMessageByStatus(status: String): Int

    /**
     * Uses strict less-than, while deleteMessageTill also removes rows stamped exactly at the
     * cutoff.
     */
    @Query("DELETE FROM AckMessage WHERE timestamp<:timeMillis")
    fun deleteExpiredMessages(timeMillis: Long)

    @Query("SELECT count(*) FROM AckMessage  WHERE status =:status AND timestamp<=:since")
    fun getMessageCount(status: String, since: Long): Int

    /**
     * Counts rows in the three literal statuses plus failed rows with failcount above 6. Those
     * failed rows are exactly the ones the batched getMessages leaves out.
     */
    @Query("SELECT count(*) FROM AckMessage WHERE (status IN ('completed','error','ready') or (status = 'failed' and failcount > 6))")
    fun getPendingCount(): Int

    // Also picks up failed messages that still have retries left
    @Query("SELECT * FROM AckMessage  WHERE (status =:status or (status = 'failed' and failcount <= 6 ) ) AND timestamp<=:since ORDER BY timestamp DESC LIMIT :batchSize ")
    fun getMessages(status: String, since: Long, batchSize: Int): List<AckMessage>

    /**
     * Matches status exactly, with no failcount condition, no ordering and no limit.
     */
    @Query("SELECT * FROM AckMessage WHERE status =:status AND timestamp<=:since")
    fun getMessages(status: String, since: Long): List<AckMessage>

    /**
     * Returns the ids of ready rows as strings.
     */
    @Query("SELECT id FROM AckMessage WHERE status = 'ready'")
    fun getAllMessages(): List<String>

    @Query("DELETE FROM AckMessage WHERE timestamp<=:currentTimeMillis")
    suspend fun deleteMessageTill(currentTimeMillis: Long)
}
