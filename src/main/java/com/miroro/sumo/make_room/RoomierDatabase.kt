package com.miroro.sumo.make_room

import android.util.Log
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.io.File

/**
 * RoomierDatabase is a wrapper for the RoomDatabase.
 *
 * @param database RoomDatabase that will have space made in it.
 */
private const val TAG = "RoomierDatabase"

class RoomierDatabase(val database: RoomDatabase) {

    private val openHelper: SupportSQLiteOpenHelper = database.openHelper
    /**
     * Opens the writable database once, at construction time. Later calls reuse this handle and
     * file paths.
     */
    private val sqliteDataBase: SupportSQLiteDatabase = openHelper.writableDatabase
    private val file: File = File(sqliteDataBase.path)
    /**
     * The shared-memory and WAL side files sit next to the main file under these suffixes.
     */
    private val fileShm: File = File(sqliteDataBase.path + "-shm")
    private val fileWal: File = File(sqliteDataBase.path + "-wal")

    /**
     * Using the room database "Invalidation Tracker",
     * adds an observer that will notify us about table changes.
     *
     * @param dbObserver is the [Roomier] observer which will take an action when the table is updated.
     */
    fun observeTableChanges(dbObserver: InvalidationTracker.Observer) {
        database.invalidationTracker.addObserver(dbObserver)
    }

    /**
     * Stop observing the table for changes
     *
     * @param dbObserver is the Observer that will be removed when we stop observing
     */
    fun stopObservingTableChanges(dbObserver: InvalidationTracker.Observer) {
        database.invalidationTracker.removeObserver(dbObserver)
    }

    /**
     * Vacuums the database, rebuilding the DB to shrink the file size
     */
    fun vacuum() {
        sqliteDataBase.execSQL("VACUUM")
    }

    /**
     * Deletes (up to) [limit] rows from [table].
     *
     * @param table The table to delete from
     * @param limit The maximum number of records to delete
     * @return number of rows affected
     */
    fun delete(table: String, limit: Int): Int {
        // The newest rows, those with the highest rowid, are deleted first. The table name is
        // placed in the SQL text directly, so it must be a valid identifier.
        val sql = "rowid IN (SELECT rowid FROM $table ORDER BY rowid DESC LIMIT ?)"
        val args = arrayOf(limit)
        return sqliteDataBase.delete(table, sql, args)
    }

    fun rowCount(table: String): Long {
        var rowCount = 0L
        // count(rowid) needs the table to have a rowid, so WITHOUT ROWID tables are not supported
        // here.
        val cursor = database.query("SELECT count(rowid) as rowCount FROM $table", null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                var index = cursor.getColumnIndex("rowCount")
                // Falls back to the first column if the alias cannot be found.
                if (index < 0) {
                    index = 0
                }
                rowCount = cursor.getLong(index)
            }
            cursor.close()
        }

        // Returns 0 for an empty table or when no row comes back.
        return rowCount
    }

    fun dbName(): String {
        // An in-memory database has no name, so an empty string stands in for it.
        return openHelper.databaseName ?: ""
    }

    fun dbFileSize(): Long {
        // Total size counts the main file plus the WAL and shared-memory files.
        val dbSize = if (file.exists()) file.length() else 0L
        val walSize = if (fileWal.exists()) fileWal.length() else 0L
        val shmSize = if (fileShm.exists()) fileShm.length() else 0L
        Log.d(TAG, "dbSize=$dbSize walSize=$walSize shmSize=$shmSize")
        // A missing file counts as 0 bytes, so the total is 0 if none of the three files exist.
        return dbSize + walSize + shmSize
    }
}
