/*
 * Room entity for a named, timestamped event with optional params.
 */
package com.velnevia.core.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Event")
data class Event(
    val timestamp: Long,
    val name: String,
    val params: String?
) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it; 0 lets
     * Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
