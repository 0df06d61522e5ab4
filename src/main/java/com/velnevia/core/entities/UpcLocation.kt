/*
 * Room entity placing a UPC at a modLocation; the composite key allows many locations per UPC, one
 * row each.
 */
package com.velnevia.core.entities

import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "UpcLocation",
    primaryKeys = ["upc", "modLocation"],
    indices = [Index("modLocation")]
)
data class UpcLocation(
    val upc: Long,
    val deptId: Int,
    val modLocation: String,
    val sgln195: String,
    val isFeatureLocation: Boolean,
    val barcode: List<String>?
)
