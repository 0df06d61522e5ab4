/*
 * Declares suspend storage operations for AssociateFeedbackAction records by department and UPC.
 */
package com.velnevia.core.dao

import com.velnevia.core.entities.AssociateFeedbackAction

interface AssociateFeedbackActionRepository {
    suspend fun delete(deptId: Int)

    suspend fun deleteAll()

    suspend fun getItemCount(deptId: Int): Long

    /**
     * Returns one non-null record per UPC, unlike the list returned by
     * AssociateActionRepository.getMatchingItem.
     */
    suspend fun getMatchingItem(upc: Long): AssociateFeedbackAction

    suspend fun getMatchingItems(upcList: List<Long>): List<AssociateFeedbackAction>

    suspend fun insertItems(items: Array<AssociateFeedbackAction>)

    suspend fun setDownstockItems(upcList: List<Long>)

    suspend fun unsetDownstockItems(upcList: List<Long>)
}
