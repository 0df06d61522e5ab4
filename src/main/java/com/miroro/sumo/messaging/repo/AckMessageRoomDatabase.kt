/*
 * Room database at schema version 1 holding only the AckMessage table, exposing its DAO through
 * ackMessageRepository.
 */
package com.miroro.sumo.messaging.repo

import androidx.room.Database
import androidx.room.RoomDatabase
import com.miroro.sumo.messaging.entity.AckMessage

@Database(entities = [AckMessage::class], version = 1, exportSchema = false)
internal abstract class AckMessageRoomDatabase : RoomDatabase() {
    abstract fun ackMessageRepository(): AckMessageDao
}
