/*
 * Room database holding the Config table in a file named "config-db", with Converters translating
 * its timestamp and JSON columns.
 */
package com.miroro.sumo.remoteconfig.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [Config::class], version = 1, autoMigrations = [])
@TypeConverters(Converters::class)
abstract class ConfigDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigDao

    companion object {

        @Volatile
        private var instance: ConfigDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): ConfigDatabase {
            // This is double-checked locking. The volatile field makes a built instance visible to
            // every thread, and the second check inside synchronized stops two racing callers from
            // building two databases.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): ConfigDatabase {
            return Room.databaseBuilder(
                context,
                ConfigDatabase::class.java,
                "config-db"
            ).build()
        }
    }
}
