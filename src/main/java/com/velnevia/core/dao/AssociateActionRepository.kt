/*
 * Declares storage operations for AssociateAction records keyed by UPC and department id, all as
 * suspend functions for coroutine callers except clearAssociateActionForDepartment, which is a
 * plain blocking call.
 */
package com.velnevia.core.dao

import com.velnevia.core.entities.AssociateAction
import com.velnevia.core.models.ItemAcknowledgement

interface AssociateActionRepository {
    suspend fun getUpcTableForUpdate(lastUpdatedTimestamp: String, upcList: List<Long>): Boolean

    fun clearAssociateActionForDepartment(deptId: Int)

    suspend fun delete(deptId: Int)

    suspend fun deleteAll()

    suspend fun getItemCount(deptId: Int): Long

    suspend fun getMatchingItem(upc: Long): List<AssociateAction>

    suspend fun getMatchingItems(upcList: List<Long>): List<AssociateAction>

    suspend fun insertItems(items: Array<AssociateAction>)

    suspend fun upcExists(upc: Long): Boolean

    suspend fun setDownstockItems(upcList: List<Long>)

    suspend fun unsetDownstockItems(upcList: List<Long>)

    /**
     * Sets one UPC's downstock state and its acknowledgement together in a single call.
     */
    suspend fun setItemAcknowledgement(upc: Long, downStockState: Boolean, acknowledgement: ItemAcknowledgement)
}
