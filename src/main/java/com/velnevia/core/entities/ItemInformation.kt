/*
 * Holds an item's details with an optional location list and a String timestamp, handing each
 * value unchanged to the base type.
 */
package com.velnevia.core.entities

import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

/**
 * As a data class, equality and copy use all eight properties.
 */
data class ItemInformation(
    override val deptId: Int,
    override val upc: Long,
    override val itemDescription: String?,
    override val imageUrl: String?,
    override val locations: List<Location>?,
    override val downstockEligible: Boolean,
    override val downstockEligibleAcknowledgement: ItemAcknowledgement,
    override val timeStamp: String
): BaseItemInfo(deptId, upc, itemDescription, imageUrl, locations, downstockEligible, downstockEligibleAcknowledgement, timeStamp)
