/*
 * Room entity for one item row keyed by UPC, holding department, category, acknowledgement and
 * eligibility state; its enum and list fields need the converters in TypeConverters to be stored.
 */
package com.velnevia.core.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ItemAcknowledgement

@Entity(tableName = "UpcDetails")
data class UPCDetails(
    @PrimaryKey
    val upc: Long,
    val deptId: Int,
    val category: ExceptionItemCategory,
    val cid: Int?,
    val itemDesc: String?,
    val imageUrl: String?,
    val eligibility: Boolean?,
    val itemAck: ItemAcknowledgement,
    val updatedEligibility: Boolean?,
    var featureLocation: List<String>?
)
