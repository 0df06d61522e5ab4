package com.miroro.sumo.wood_pile

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.ZonedDateTime

/**
 * Data class representing a log entry.
 *
 * @property message The log message should not be empty.
 * @property time The time, with time zone, when the log was created.
 */
@Entity(tableName = "Logs")
@TypeConverters(Converters::class)
data class Log(
    val time: ZonedDateTime,
    var message: LinkedHashMap<String, Any>,
    val status: String = "STACKED"
) {
    /**
     * Room replaces 0 with a generated key on insert; with REPLACE, an entry that already has a
     * nonzero uId overwrites the row with that key.
     */
    @PrimaryKey(autoGenerate = true)
    var uId: Long = 0

    // A log entry must carry at least one message field.
    init {
        // Checked on every construction, including when Room rebuilds a row, so an empty stored
        // map throws on read.
        require(message.isNotEmpty()) {
            "message cannot be blank. message=$message"
        }
    }
}
