/*
 * Carries one item's details as constructor properties, with a single location and a Long creation
 * time.
 */
package com.velnevia.core.entities

import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

/**
 * Every property is open for subclasses to override.
 */
open class ItemInfo(
    open val upc: Long,
    open val cid: Int,
    open val imageDesc: String?,
    open val imageUrl: String?,
    open val deptId: Int,
    open val location: Location,
    open val downstockEligible: Boolean?,
    open val downstockEligibleAcknowledgement: ItemAcknowledgement,
    open val createdAt: Long
)
