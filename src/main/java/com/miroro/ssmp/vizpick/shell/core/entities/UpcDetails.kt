package com.miroro.ssmp.vizpick.shell.core.entities

import com.velnevia.core.entities.ItemInfo
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

/**
 * UpcDetails is a subtype of ItemInfo.
 */
class UpcDetails(
        override val upc: Long,
        override val cid: Int,
        override val imageDesc: String?,
        override val imageUrl: String?,
        override val deptId: Int,
        override val location: Location,
        override val downstockEligible: Boolean?= false,
        override val downstockEligibleAcknowledgement: ItemAcknowledgement,
        override val createdAt: Long
): ItemInfo (
        upc,
        cid,
        imageDesc,
        imageUrl,
        deptId,
        location,
        downstockEligible,
        downstockEligibleAcknowledgement,
        createdAt
)
