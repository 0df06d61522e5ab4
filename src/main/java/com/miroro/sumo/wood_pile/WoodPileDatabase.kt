/*
 * WoodPileDatabase_Impl extends this declaration and supplies logDao.
 */
package com.miroro.sumo.wood_pile

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The database of the log pile: one table, Logs.
 */
@Database(entities = [Log::class], version = 1, exportSchema = false)
abstract class WoodPileDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
}
