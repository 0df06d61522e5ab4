package com.velnevia.core.entities

import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

/**
 * Open so it can be subclassed; downstockEligible is nullable here, unlike ItemInformation, and
 * createdAt is a Long.
 */
open class ItemInfo(
    val upc: Long,
    val cid: Int,
    val imageDesc: String?,
    val imageUrl: String?,
    val deptId: Int,
    val location: Location,
    val downstockEligible: Boolean?,
    val downstockEligibleAcknowledgement: ItemAcknowledgement,
    val createdAt: Long
)
