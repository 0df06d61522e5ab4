/*
 * Room row for one queued event with its time, name and params.
 */
package com.miroro.ssmp.telemetry.persistance

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class Event(
    val timestamp: Long,
    val name: String,
    val params: String? = null
) {

    /**
     * An id of 0 lets SQLite generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
