package com.miroro.sumo.make_room

import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.room.InvalidationTracker
import java.time.ZonedDateTime

/**
 * Roomier is the class that deletes records when needed.
 * The [observer] will invoke makeRoom() when (every 10 times) the table is updated.
 *
 * @param trimFromTable table to make room in
 * @param roomierDatabase the database to make room in
 * @param maxSize maximum allowed database file size
 * @param trimPercent percentage of table to delete when over the limit
 */
private const val TAG = "Roomier"

class Roomier(
    val trimFromTable: String,
    val roomierDatabase: RoomierDatabase,
    val maxSize: Long = 10_000_000,
    val trimPercent: Double = 20.0
) {

    /**
     * Upper bound, in seconds, on how long one vacuum pass may keep retrying.
     */
    var vacuumTimeout: Long = 10L

    /**
     * Observes the table, looking for changes
     */
    val observer: InvalidationTracker.Observer =
        object : InvalidationTracker.Observer(trimFromTable) {
            // Counts invalidations so that only every tenth change triggers a size check.
            var count = 0
            override fun onInvalidated(tables: Set<String>) {
                count += 1
                // With count at 10, 20, 30 and so on, makeRoom runs; the other changes do nothing.
                if (count % 10 == 0) {
                    try {
                        makeRoom()
                    } catch (e: SQLiteException) {
                        Log.e(TAG, "Make Room Failed.", e)
                    }
                }
            }
        }

    init {
        Log.i(
            TAG,
            "databaseName=${roomierDatabase.dbName()}" +
                " maxSize=$maxSize" +
                " trimPercent=$trimPercent" +
                " trimFromTable=$trimFromTable"
        )
    }

    var isStarted: Boolean = false
        private set

    /**
     * Starts making room
     */
    fun start(): Boolean {
        Log.d(
            TAG,
            "Starting. databaseName=${roomierDatabase.dbName()}" +
                " maxSize=$maxSize" +
                " dbSize=${roomierDatabase.dbFileSize()}" +
                " rowCount=${roomierDatabase.rowCount(trimFromTable)}" +
                " trimPercent=$trimPercent" +
                " trimFromTable=$trimFromTable"
        )
        try {
            // Guards against adding the same observer twice when start is called again.
            if (!isStarted) {
                roomierDatabase.observeTableChanges(observer)
                isStarted = true
                Log.d(TAG, "Started Successfully. isStarted=$isStarted")
            }
        } catch (ex: IllegalArgumentException) {
            Log.e(TAG, "Failed to start.", ex)
        }
        return isStarted
    }

    /**
     * Stops making room
     */
    fun stop() {
        Log.i(
            TAG,
            "Stopping. databaseName=${roomierDatabase.dbName()}" +
                " maxSize=$maxSize" +
                " dbSize=${roomierDatabase.dbFileSize()}" +
                " trimPercent=$trimPercent" +
                " trimFromTable=$trimFromTable"
        )
        // Removal happens only when registration succeeded earlier.
        if (isStarted) {
            roomierDatabase.stopObservingTableChanges(observer)
            isStarted = false
            Log.d(TAG, "Stopped Successfully. isStarted=$isStarted")
        } else {
            Log.d(TAG, "Already Stopped. isStarted=$isStarted")
        }
    }

    /**
     * Deletes records (and VACUUM database) until the database has room
     */
    private fun makeRoom() {
        var initialDbFileSize = roomierDatabase.dbFileSize()
        if (initialDbFileSize >= maxSize) {
            var deletedCountTotal = 0
            var finalDbFileSize = initialDbFileSize
            // Repeats trimming until the combined file size drops below maxSize or no progress is
            // made.
            while (finalDbFileSize >= maxSize) {
                val rowCount = roomierDatabase.rowCount(trimFromTable)
                // Example: 1,000 rows at 20.0 percent gives trimSize 200. Truncation means fewer
                // than 5 rows gives 0.
                val trimSize = (rowCount * (trimPercent / 100)).toInt()
                Log.i(
                    TAG,
                    "Max Size Exceeded. Making Room." +
                        " rowCount=$rowCount" +
                        " trimPercent=$trimPercent" +
                        " trimSize=$trimSize" +
                        " initialDbFileSize=$initialDbFileSize"
                )

                // A trimSize of 0 deletes nothing, which takes the failure branch and ends the
                // loop.
                val deletedCount = roomierDatabase.delete(trimFromTable, trimSize)
                deletedCountTotal += deletedCount
                if (deletedCount > 0) {
                    Log.d(TAG, "Finished Delete. deletedCount=$deletedCount")
                    // File size usually shrinks only after VACUUM, so it is measured after
                    // vacuuming rather than right after the delete.
                    finalDbFileSize = vacuumDb(initialDbFileSize, vacuumTimeout)
                    // Don't spin forever if the DB can't be trimmed.
                    if (finalDbFileSize >= initialDbFileSize) {
                        break
                    }
                    // The next pass compares against this new size, so every pass must shrink the
                    // file further.
                    initialDbFileSize = finalDbFileSize
                } else {
                    Log.e(
                        TAG,
                        "Make Room Failed to Delete from DB." +
                            " table=$trimFromTable" +
                            " trimSize=$trimSize" +
                            " deletedCount=$deletedCount" +
                            " maxSize=$maxSize" +
                            " finalDbFileSize=$initialDbFileSize"
                    )
                    break
                }
            }
            Log.i(
                TAG,
                "Make Room Finished." +
                    " initialDbFileSize=$initialDbFileSize" +
                    " finalDbFileSize=$finalDbFileSize" +
                    " deletedCountTotal=$deletedCountTotal"
            )
        } else {
            Log.d(
                TAG,
                "Max Size Not Exceeded. " +
                    "databaseName=${roomierDatabase.dbName()}" +
                    " maxSize=$maxSize" +
                    " initialDbFileSize=$initialDbFileSize" +
                    " "
            )
        }
    }

    /**
     * VACUUMs the database
     * Does nothing if the size or time has been exceeded
     * Will VACUUM repeatedly until the file size is less than the [initialDbFileSize] or the timeout passes
     *
     * @param initialDbFileSize size of database before deleting records
     * @param timeout maximum time allowed for vacuuming (in seconds)
     * @return new size of the database file
     */
    private fun vacuumDb(initialDbFileSize: Long, timeout: Long): Long {
        Log.d(TAG, "Vacuum in Progress. databaseFileSize=$initialDbFileSize")
        val endTime = ZonedDateTime.now().plusSeconds(timeout)
        var vacuumFileSize = initialDbFileSize
        try {
            // Stops as soon as the size falls below the starting size, or once the deadline has
            // passed.
            while (vacuumFileSize >= initialDbFileSize &&
                ZonedDateTime.now().compareTo(endTime) < 0
            ) {
                roomierDatabase.vacuum()
                vacuumFileSize = roomierDatabase.dbFileSize()
            }

            if (vacuumFileSize >= initialDbFileSize) {
                Log.e(
                    TAG,
                    "Failed to Vacuum DB before Timeout." +
                        " timeout=$timeout" +
                        " sizeAfterVacuum=$vacuumFileSize" +
                        " "
                )
            } else {
                Log.i(TAG, "Vacuum Finished. databaseFileSize=$vacuumFileSize ")
            }
        } catch (ex: SQLiteException) {
            Log.e(TAG, "Failed to Vacuum DB.", ex)
        }
        // If VACUUM throws, this returns the last measured size, and the caller then stops
        // trimming.
        return vacuumFileSize
    }
}
