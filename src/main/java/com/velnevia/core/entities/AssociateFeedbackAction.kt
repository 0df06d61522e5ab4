/*
 * Holds one associate feedback item, overriding all eight BaseItemInfo properties.
 */
package com.velnevia.core.entities

import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

/**
 * Arguments reach BaseItemInfo by position, so their order must match its parameters; swapping
 * same-typed ones like itemDescription and imageUrl would still compile.
 */
data class AssociateFeedbackAction(
    override val deptId: Int,
    override val upc: Long,
    override val itemDescription: String?,
    override val imageUrl: String?,
    override val locations: List<Location>?,
    override val downstockEligible: Boolean,
    override val downstockEligibleAcknowledgement: ItemAcknowledgement,
    override val timeStamp: String
) : BaseItemInfo(
    deptId,
    upc,
    itemDescription,
    imageUrl,
    locations,
    downstockEligible,
    downstockEligibleAcknowledgement,
    timeStamp
)
