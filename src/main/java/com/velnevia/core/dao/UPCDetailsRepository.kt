/*
 * Declares suspending lookups, existence checks, eligibility and acknowledgement updates, inserts
 * and deletions on UPCDetails records keyed by UPC, with CID and department ID as other selectors.
 */
package com.velnevia.core.dao

import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.models.ItemAcknowledgement

interface UPCDetailsRepository {

    suspend fun getQueriedUpc(upc: Long): UPCDetails?

    suspend fun getQueriedUpcs(upcsToBeFetched: List<Long>): List<UPCDetails>

    suspend fun upcExists(upc: Long): Boolean

    suspend fun cidExists(cid: Long): Boolean

    suspend fun updateCidEligibility(cid: Long, eligibility: Boolean)

    suspend fun deleteAllUpcsForSelectedDeptId(deptId: Int)

    suspend fun insertItems(vararg items: UPCDetails)

    suspend fun setUpcEligibility(upc: Long, eligibility: Boolean)

    suspend fun setItemAcknowledgement(
        upc: Long,
        acknowledgement: ItemAcknowledgement,
        eligibility: Boolean
    )

    /**
     * Defaults sit on the interface because Kotlin forbids overrides from redeclaring them, so
     * every implementation receives NONE and null when callers omit the arguments.
     */
    suspend fun clearItemAckFromTable(
        fromItemAck: ItemAcknowledgement = ItemAcknowledgement.NONE,
        eligibility: Boolean? = null
    )

    suspend fun deleteQueriedUpcs(upcsToBeDeleted: List<Long>, userQuery: Int)

    suspend fun deleteAll()
}
