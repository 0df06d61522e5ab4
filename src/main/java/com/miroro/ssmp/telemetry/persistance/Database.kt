/*
 * Defines the Room database that holds the single Event table at schema version 3. It also
 * supplies the two migrations that carry older databases forward. Version 2 added two sync flag
 * columns, and version 3 rebuilds the table without them.
 */
package com.miroro.ssmp.telemetry.persistance

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@androidx.room.Database(entities = [Event::class], version = 3)
internal abstract class Database: RoomDatabase() {

    companion object{

        /**
         * The DEFAULT 0 NOT NULL clause gives every existing row a value, because SQLite rejects
         * adding a NOT NULL column without a default.
         */
        val MIGRATION_1_2 : Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Event ADD COLUMN isSyncedToBackend INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE Event ADD COLUMN isSyncedToMQQT INTEGER DEFAULT 0 NOT NULL")
            }
        }
        val MIGRATION_2_3 : Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The table is rebuilt by copy, drop and rename because SQLite's ALTER TABLE on
                // older Android versions cannot drop columns. The new column set must match the
                // Event entity exactly, or Room's schema check fails after migrating.
                database.execSQL("CREATE TABLE Event_Backup (id INTEGER NOT NULL, timestamp INTEGER NOT NULL, name TEXT NOT NULL, params TEXT, PRIMARY KEY (id))")
                database.execSQL("INSERT INTO Event_Backup(id, timestamp, name, params) SELECT id, timestamp, name, params FROM Event")
                database.execSQL("DROP TABLE Event")
                database.execSQL("ALTER TABLE Event_Backup RENAME to Event")
            }
        }
    }

    /**
     * Room generates the implementation of this DAO.
     */
    abstract fun getEventRepository(): EventRepository
}
