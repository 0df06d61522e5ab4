/*
 * Holds one associate action item as an immutable data class whose nine properties override
 * ItemInfo's and are passed unchanged, by name, to its constructor, so equality and copy() cover
 * all of them.
 */
package com.velnevia.core.entities

import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

data class AssociateAction(
    override val upc: Long,
    override val cid: Int,
    override val imageDesc: String?,
    override val imageUrl: String?,
    override val deptId: Int,
    override val location: Location,
    override val downstockEligible: Boolean? = false,
    override val downstockEligibleAcknowledgement: ItemAcknowledgement,
    override val createdAt: Long
) : ItemInfo(
    upc = upc,
    cid = cid,
    imageDesc = imageDesc,
    imageUrl = imageUrl,
    deptId = deptId,
    location = location,
    downstockEligible = downstockEligible,
    downstockEligibleAcknowledgement = downstockEligibleAcknowledgement,
    createdAt = createdAt 
)
