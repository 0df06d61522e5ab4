/*
 * Room DAO that inserts events, reads, counts or deletes those older than a cutoff timestamp, and
 * deletes a given list of ids.
 */
package com.miroro.ssmp.telemetry.persistance

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
internal interface EventRepository {
    @Insert
    suspend fun insertEvents(vararg events: Event)

    /**
     * The bound is strict: with a cutoff of 1000, an event at 999 is returned and one at 1000 is
     * not. The count and delete queries use the same bound.
     */
    @Query("SELECT * FROM Event WHERE timestamp<:lastSendTimestamp;")
    suspend fun getEvents(lastSendTimestamp: Long): List<Event>

    @Query("SELECT COUNT(id) FROM Event WHERE timestamp<:lastSendTimestamp;")
    suspend fun getEventsCount(lastSendTimestamp: Long): Long

    @Query("DELETE FROM Event WHERE timestamp<:lastSendTimestamp")
    suspend fun deleteEvents(lastSendTimestamp: Long)

    @Query("DELETE FROM Event WHERE id IN (:idList)")
    suspend fun deleteSyncedEvents( idList: List<Long>)
}
