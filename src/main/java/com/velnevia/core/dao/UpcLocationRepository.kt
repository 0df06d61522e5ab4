/*
 * Declares suspending reads, inserts and deletions of UpcLocation records, selected by one UPC, a
 * department ID, or a UPC list with an Int query.
 */
package com.velnevia.core.dao

import com.velnevia.core.entities.UpcLocation

interface UpcLocationRepository {

    suspend fun getUpcLocations(upc: Long): List<UpcLocation>

    suspend fun deleteLocationsForSelectedDeptId(deptId: Int)

    suspend fun deleteLocationsForSelectedUpcAndDeptId(upc: List<Long>, userQuery: Int)

    suspend fun insertItems(vararg locations: UpcLocation)
}
