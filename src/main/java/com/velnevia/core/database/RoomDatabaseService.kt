/*
 * Wraps the two Room repositories, one for UPC detail rows and one for their location rows, behind
 * suspend calls for the rest of the core. Reads join the two: getItemInformation takes the detail
 * row and maps every location row through Utils.getLocationFromSgln into one UpcInfo. Writes
 * either pass straight through or reshape their input first. insertUpcs stamps the exception
 * category on each row, and insertNonDownstockUpcItemInfo splits one fetched record into a detail
 * row and location rows keyed by the same upc and deptId. Every method suspends, so callers must
 * run it in a coroutine.
 */
package com.velnevia.core.database

import com.velnevia.core.commons.Utils
import com.velnevia.core.dao.UPCDetailsRepository
import com.velnevia.core.dao.UpcLocationRepository
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.entities.UpcLocation
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.CIDDeltaUpdates
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.NonEligibleUpcDetails
import com.velnevia.core.models.UpcInfo

/**
 * The local store of VizpickService: UPC details and their locations in the Room database.
 */
class RoomDatabaseService(
    private val wmShellLogger: IShellLogger,
    private val wmShellLogHelper: WmShellLogHelper,
    private val upcDetailsRepository: UPCDetailsRepository,
    private val upcLocationRepository: UpcLocationRepository
) {

    /**
     * The stored details of a upc with its locations, or null when the upc is not stored.
     */
    suspend fun getItemInformation(upc: Long): UpcInfo? {
        // Returns null before the location table is read, so a upc that has location rows but no
        // detail row still yields null.
        val details = upcDetailsRepository.getQueriedUpc(upc) ?: return null
        val locations = upcLocationRepository.getUpcLocations(upc).map {
            // A null barcode list is passed on as an empty list.
            Utils.getLocationFromSgln(it.sgln195, it.modLocation, it.barcode ?: emptyList())
        }
        return UpcInfo(
            details.upc, details.itemDesc, details.imageUrl, locations, details.eligibility,
            details.category, details.featureLocation, details.itemAck, details.updatedEligibility
        )
    }

    /**
     * A category other than NONE ("FEATURE", "CLEARANCE", "DELETED") is set on every upc inserted.
     */
    suspend fun insertUpcs(upcList: List<UPCDetails>, category: String) {
        val exceptionCategory = ExceptionItemCategory.fromString(category)
        // For example, "CLEARANCE" maps to a category other than NONE, so every row is copied with
        // it. A string that fromString maps to NONE leaves the rows as given, each keeping the
        // category it already carries.
        val items = if (exceptionCategory == ExceptionItemCategory.NONE) upcList
        else upcList.map { it.copy(category = exceptionCategory) }
        upcDetailsRepository.insertItems(*items.toTypedArray())
    }

    /**
     * Stores item details fetched for a clicked upc that is not downstock eligible.
     */
    suspend fun insertNonDownstockUpcItemInfo(
        details: NonEligibleUpcDetails,
        deptId: Int,
        isFeatureFilterEnabled: Boolean,
        category: ExceptionItemCategory
    ) {
        val upc = details.upc.toLong()
        // Keeps only locations whose flag is exactly true, so a null flag counts as false. Their
        // sgln values go on the detail row only when the feature filter is on; otherwise that
        // field is null.
        val featureLocation = details.locations.filter { it.isFeatureLocation == true }.map { it.sgln }
        // The detail row is written with a false flag, no acknowledgement and a null field ahead
        // of the feature locations, and before its location rows.
        upcDetailsRepository.insertItems(
            UPCDetails(
                upc, deptId, category, details.cid, details.description, details.image, false,
                ItemAcknowledgement.NONE, null, if (isFeatureFilterEnabled) featureLocation else null
            )
        )
        upcLocationRepository.insertItems(*details.locations.map {
            // A missing mod_location is stored as an empty string, and the feature flag again
            // treats null as false.
            UpcLocation(upc, deptId, it.mod_location ?: "", it.sgln, it.isFeatureLocation == true, it.barcode)
        }.toTypedArray())
    }

    /**
     * An acknowledgement takes the upc off the downstock list; its undo puts it back.
     */
    suspend fun setItemAcknowledgement(upc: Long, undoItemAck: Boolean, acknowledgement: ItemAcknowledgement) {
        upcDetailsRepository.setItemAcknowledgement(upc, acknowledgement, undoItemAck)
    }

    suspend fun setDownstockEligible(upc: Long, downstockEligible: Boolean) {
        upcDetailsRepository.setUpcEligibility(upc, downstockEligible)
    }

    suspend fun clearItemAckFromTable() {
        upcDetailsRepository.clearItemAckFromTable()
    }

    /**
     * Locations go with their upc (foreign key ON DELETE CASCADE).
     */
    suspend fun clearAll() {
        upcDetailsRepository.deleteAll()
    }

    suspend fun getQueriedUpcs(upcList: List<Long>): List<UPCDetails> =
        upcDetailsRepository.getQueriedUpcs(upcList)

    suspend fun insertUpcLocations(upcList: List<UpcLocation>) {
        upcLocationRepository.insertItems(*upcList.toTypedArray())
    }

    suspend fun updateListOfCidEligibility(cidList: List<CIDDeltaUpdates>) {
        // Makes one repository update per entry, in list order. An empty list does nothing, and a
        // repeated cid is updated again by its later entry.
        cidList.forEach { upcDetailsRepository.updateCidEligibility(it.cid, it.eligibility) }
    }

    suspend fun deleteLocationsForSelectedUpcAndDeptId(upcList: List<Long>, deptId: Int) {
        upcLocationRepository.deleteLocationsForSelectedUpcAndDeptId(upcList, deptId)
    }

    suspend fun deleteUpcsForSelectedDeptId(deptId: Int) {
        upcDetailsRepository.deleteAllUpcsForSelectedDeptId(deptId)
    }

    suspend fun deleteUpcLocationsForSelectedDeptId(deptId: Int) {
        upcLocationRepository.deleteLocationsForSelectedDeptId(deptId)
    }

    /**
     * Removes the stored exception rows (deptId -1) of these upcs.
     */
    suspend fun deleteQueriedUpc(upcList: List<Long>) {
        upcDetailsRepository.deleteQueriedUpcs(upcList, -1)
    }
}
