/*
 * Supplies shared item fields as open properties that subclasses like AssociateFeedbackAction
 * override; locations may be null and timeStamp is a String.
 */
package com.velnevia.core.entities

import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location

open class BaseItemInfo(
    open val deptId: Int,
    open val upc: Long,
    open val itemDescription: String?,
    open val imageUrl: String?,
    open val locations: List<Location>?,
    open val downstockEligible: Boolean,
    open val downstockEligibleAcknowledgement: ItemAcknowledgement,
    open val timeStamp: String
)
