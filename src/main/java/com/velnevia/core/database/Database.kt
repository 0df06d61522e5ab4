/*
 * Abstract RoomDatabase subclass that hands out the three repositories and defines schema
 * migrations from version 4 to 5 and from 5 to 6. Room applies a migration only when it is added
 * to the database builder, so existing installs keep their data across these upgrades.
 */
package com.velnevia.core.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velnevia.core.dao.EventRepository
import com.velnevia.core.dao.UPCDetailsRepository
import com.velnevia.core.dao.UpcLocationRepository

abstract class Database: RoomDatabase() {

    abstract fun getUPCDetailsRepository(): UPCDetailsRepository

    abstract fun getLocationRepository(): UpcLocationRepository

    abstract fun getEventRepository(): EventRepository

    companion object {
        /**
         * Creates the Event table with columns matching the Event entity: id autoincrement key,
         * non-null timestamp and name, nullable params, so Room's schema check passes after
         * upgrade.
         */
        val MIGRATION4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `Event` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `params` TEXT)"
                )
            }
        }

        /**
         * Adds barcode as nullable TEXT, matching UpcLocation's List<String>? stored as a JSON
         * string; existing rows get NULL.
         */
        val MIGRATION5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE UpcLocation ADD COLUMN barcode TEXT"
                )
            }
        }
    }
}
