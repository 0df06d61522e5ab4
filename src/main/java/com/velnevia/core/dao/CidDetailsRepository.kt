/*
 * Declares suspend storage operations for CIDDetails rows, addressed by lists of Int CIDs for bulk
 * downstock changes and by a single Long CID for eligibility updates.
 */
package com.velnevia.core.dao

import com.velnevia.core.entities.CIDDetails

interface CidDetailsRepository {
    suspend fun deleteAll()

    suspend fun getItemCount(): Long

    suspend fun getMatchingItems(cidList: List<Int>): List<CIDDetails>

    suspend fun insertItems(items: Array<CIDDetails>)


    suspend fun setDownstockItems(cidList: List<Int>)

    suspend fun unsetDownstockItems(cidList: List<Int>)

    suspend fun setEligibilityToNonDownstock(cidList: List<Int>)

    suspend fun updateEligibilityOfCidInCIDDetails(cid: Long, eligibility: Boolean)
}
