/*
 * Runs one topstock download for one department as a Callable and returns an
 * UpcDownloadManagerCallback success or failure. call blocks on a coroutine, checks the department
 * id and URL taken from the UpcDownloadInput, and then dispatches on the download type string to
 * the full fetch or the delta fetch. Both fetch paths use VizpickService for network and storage,
 * send a topstock fetch event through the log helper, and turn any exception into a failure
 * result. The full fetch removes duplicate UPCs, keeps stored categories of known UPCs, replaces
 * those rows and adds every location. The delta fetch updates CID eligibility and replaces the
 * locations of the UPCs it lists.
 */
package com.velnevia.core.workers

import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.entities.UpcLocation
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.DeltaChangeResponse
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.InfoParams
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.ResultCode
import com.velnevia.core.models.TopstockDetails
import com.velnevia.core.models.UpcDeltaUpdates
import com.velnevia.core.models.UpcDownloadInput
import com.velnevia.core.network.UpcDownloadManager
import com.velnevia.core.network.VizpickService
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking

/**
 * Every input comes from the constructor, so each instance handles exactly one department and one
 * URL, and the task needs no extra setup before call.
 */
class UpcDownloadTask(
    private val properties: Properties,
    private val wmShellLogger: IShellLogger,
    private val vizpickService: VizpickService,
    private val wmShellLogHelper: WmShellLogHelper,
    private val upcDownloadInput: UpcDownloadInput
) : Callable<UpcDownloadManager.UpcDownloadManagerCallback> {

    /**
     * runBlocking holds the calling thread until the suspend fetch below returns, and the block's
     * last expression or labelled return becomes the callback.
     */
    @Throws(InterruptedException::class)
    override fun call(): UpcDownloadManager.UpcDownloadManagerCallback {
        return runBlocking {
            val deptID = upcDownloadInput.deptId
            // A department id of zero or below fails before any network call, and no start event
            // is sent for it.
            if (deptID <= 0) {
                wmShellLogger.sendInfoLog(
                    InfoParams(
                        "ERROR_INVALID_DEPT_ID",
                        UpcDownloadTask::class.simpleName,
                        "Failed to download topstock data due to either invalid deptId"
                    )
                )
                return@runBlocking UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(
                    ResultCode.FAILURE
                )
            }
            // The URL is turned into text with toString, and an empty result leads to the
            // invalid-URL branch further down.
            val uri =
                upcDownloadInput.fetchURL.toString()
            val workType = upcDownloadInput.downloadType
            val eTag = upcDownloadInput.token
            // The request body is built once and is used only by the two info logs below.
            val logRequestBody = WorkerUtils.getErrorRequestBody(deptID, workType)

            if (uri.isNotEmpty()) {
                // The start event is sent before dispatch, so an unknown download type still logs
                // a start and then fails.
                wmShellLogHelper.sendTopstockDownloadStartEvent(
                    departmentId = deptID,
                    downloadType = workType
                )
                // The match is exact and case-sensitive, so a value such as "fullDataFetch" falls
                // to the else branch; the when's value is returned directly.
                return@runBlocking when (workType) {
                    "FullDataFetch" -> {
                        this@UpcDownloadTask.executeWorkForFullDataFetchURL(uri, deptID, eTag)
                    }

                    "DeltaDataFetch" -> {
                        this@UpcDownloadTask.executeWorkForDeltaFetchURL(uri, deptID, eTag)
                    }

                    else -> {
                        wmShellLogger.sendInfoLog(
                            InfoParams(
                                "ERROR_UNDEFINED_DOWNLOADTYPE",
                                UpcDownloadTask::class.simpleName,
                                "Failed to fetch topstock data due to undefined downloadType",
                                requestBody = logRequestBody
                            )
                        )
                        UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(
                            ResultCode.FAILURE
                        )
                    }
                }
            } else {
                // Nothing is returned inside this branch, so control continues to the final
                // failure below.
                wmShellLogger.sendInfoLog(
                    InfoParams(
                        "ERROR_INVALID_URL",
                        UpcDownloadTask::class.simpleName,
                        "Failed to download topstock data due to invalid url",
                        requestBody = logRequestBody
                    )
                )
            }
            // Only the empty-URL case reaches this line, because every other path has already
            // returned.
            UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(
                ResultCode.FAILURE
            )
        }
    }

    /**
     * Downloads the full topstock data of a department and stores its UPCs and locations.
     */
    suspend fun executeWorkForFullDataFetchURL(
        uri: String,
        currentDeptID: Int,
        eTag: String?
    ): UpcDownloadManager.UpcDownloadManagerCallback {
        // Any exception thrown by the service calls or conversions in this block ends in the
        // catch, which logs the error and returns a failure.
        return try {
            val response =
                vizpickService.getTopStockDetailInformation(uri, eTag, currentDeptID, wmShellLogHelper)
            // A null response gives a failure without a fetch event or an error log.
            if (response == null) {
                UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(ResultCode.FAILURE)
            } else if (response.topstockDetails.isEmpty()) {
                wmShellLogHelper.sendTopstockFetchEvent(
                    departmentId = currentDeptID,
                    numberOfCidRecords = 0,
                    numberOfUpcRecords = 0,
                    isDeltaFetch = false,
                    token = eTag.toString(),
                    isSuccess = true
                )
                // An empty list counts as success with no token list, and nothing is deleted here
                // even when initialData is set.
                UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadSuccess(
                    code = ResultCode.SUCCESS_FROM_NETWORK,
                    deptId = currentDeptID,
                    tokenList = null
                )
            } else {
                // With initialData, every UPC and location of the department is deleted first so
                // that the response replaces the whole set; otherwise only the UPCs found in the
                // database are replaced further down.
                if (upcDownloadInput.initialData) {
                    vizpickService.deleteUpcsAndLocationsForSelectedDeptId(currentDeptID)
                }

                // groupBy keeps keys in order of first appearance, so for entries [A with cid 1,
                // B, A with cid 2] the unique list is [A with cid 1, B].
                val duplicateUpcs = response.topstockDetails
                val uniqueUpcList: ArrayList<TopstockDetails> = arrayListOf()

                // remove duplicate UPCs, keeping the first entry of each
                duplicateUpcs.groupBy { it.upc }.forEach { entry ->
                    uniqueUpcList.add(entry.value.first())
                }

                // map of UPCs already present in the database, used to keep their category
                val queriedRecordMap =
                    getUpcMapFromList(uniqueUpcList.map { it.upc.toLong() })
                // Collects the SGLN of every entry flagged as on feature, taken from the raw
                // response including duplicate UPCs, grouped by UPC; each UPCDetails built below
                // gets only the list of its own UPC.
                val featureSglnsByUpc =  response.topstockDetails
                    .filter { it.isItemOnFeature == true }
                    .groupBy({ it.upc }, { it.location.sgln  })

                // converting topstock details into UPCDetails objects which can be inserted
                // into the DB

                val topstockTemp = ArrayList<UPCDetails>()
                // A category is kept only when the stored record matched in getUpcCategory; with
                // no map, or no match, the UPC gets NONE.
                if (uniqueUpcList.isNotEmpty()) {
                    uniqueUpcList.forEach {
                        // Every UPC in the response is written with eligibility true and
                        // acknowledgement NONE, including UPCs already stored. For example, a
                        // stored UPC with deptId -1 and some category keeps that category, while
                        // one stored under department 7 gets NONE when department 3 is fetched.
                        topstockTemp.add(
                            UPCDetails(
                                upc = it.upc.toLong(),
                                deptId = currentDeptID,
                                category = queriedRecordMap?.run { getUpcCategory(queriedRecordMap, currentDeptID, it.upc.toLong()) }
                                    ?: ExceptionItemCategory.NONE,
                                cid = it.cid,
                                itemDesc = it.description,
                                imageUrl = it.image,
                                eligibility = true,
                                itemAck = ItemAcknowledgement.NONE,
                                updatedEligibility = null,
                                featureLocation = featureSglnsByUpc[it.upc] ?: emptyList()
                            )
                        )
                    }
                }

                // Delete queried existing records before inserting them again
                queriedRecordMap?.let { vizpickService.deleteQueriedUpcs(it.keys.toList()) }
                // This insert holds one row per unique UPC and runs after the delete of the
                // queried rows, so no UPC is left with two rows.
                vizpickService.insertUpcsIntoDb(topstockTemp, "NONE")


                // Locations are built from the raw response, duplicates included, so a UPC listed
                // twice gets two location rows. A null feature flag becomes false and a missing
                // barcode becomes an empty list.
                val chimeroneLocationModels = ArrayList<UpcLocation>()
                response.topstockDetails.forEach {
                    chimeroneLocationModels.add(
                        UpcLocation(
                            upc = it.upc.toLong(),
                            deptId = currentDeptID,
                            modLocation = it.location.mod_location,
                            sgln195 = it.location.sgln,
                            isFeatureLocation = it.isItemOnFeature ?: false,
                            barcode = it.location.barcode ?: emptyList()
                        )
                    )
                }

                // In this method, existing locations of the department are cleared only on the
                // initialData path above.
                vizpickService.insertUpcLocations(chimeroneLocationModels)

                // The full path reports 0 CID and 0 UPC records whatever the response size.
                wmShellLogHelper.sendTopstockFetchEvent(
                    departmentId = currentDeptID,
                    numberOfCidRecords = 0,
                    numberOfUpcRecords = 0,
                    isDeltaFetch = false,
                    token = eTag.toString(),
                    isSuccess = true
                )

                val dataCollectionResult =
                    ResultCode.SUCCESS_FROM_NETWORK

                // Only this path passes the server's token list on, as an array, and a null token
                // list stays null.
                UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadSuccess(
                    code = dataCollectionResult,
                    deptId = currentDeptID,
                    tokenList = response.token?.toTypedArray()
                )
            }
        } catch (e: Exception) {
            // eTag.toString gives the text "null" when eTag is null. The event and the error log
            // both carry the message that ErrorUtils builds from the exception.
            wmShellLogHelper.sendTopstockFetchEvent(
                departmentId = currentDeptID,
                numberOfCidRecords = 0,
                numberOfUpcRecords = 0,
                isDeltaFetch = false,
                token = eTag.toString(),
                isSuccess = false,
                cause = ErrorUtils.getErrorMsg(e.localizedMessage)
            )
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_INVENTORY_FETCH_DOWNLOAD",
                    fileName = UpcDownloadTask::class.simpleName,
                    message = ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
            UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(ResultCode.FAILURE)
        }
    }

    /**
     * Downloads the delta updates of a department and applies the CID and UPC location changes.
     */
    suspend fun executeWorkForDeltaFetchURL(
        uri: String,
        currentDeptID: Int,
        eTag: String?
    ): UpcDownloadManager.UpcDownloadManagerCallback {
        // Same flow as the full fetch, but it applies only the changes listed in a delta response.
        return try {
            val dataCollectionResult: DeltaChangeResponse? =
                vizpickService.fetchTopstockDeltaUpdates(uri, eTag, currentDeptID, wmShellLogHelper)
            // A null response gives a failure without a fetch event or an error log.
            if (dataCollectionResult == null) {
                UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(ResultCode.FAILURE)
            } else if ((dataCollectionResult.cidUpdates != null && dataCollectionResult.cidUpdates.isEmpty()) &&
                (dataCollectionResult.upcUpdates != null && dataCollectionResult.upcUpdates.isEmpty())
            ) {
                // This shortcut needs both lists to be non-null and empty. If either list is null,
                // the else branch runs instead: it skips the null list and still reports success.
                wmShellLogHelper.sendTopstockFetchEvent(
                    departmentId = currentDeptID,
                    numberOfCidRecords = 0,
                    numberOfUpcRecords = 0,
                    isDeltaFetch = true,
                    token = eTag.toString(),
                    isSuccess = true
                )

                UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadSuccess(
                    code = ResultCode.SUCCESS_FROM_NETWORK,
                    deptId = currentDeptID,
                    tokenList = null
                )
            } else {
                // CID eligibility updates are applied before the UPC location changes, and an
                // empty list is skipped.
                dataCollectionResult.cidUpdates?.let {
                    if (it.isNotEmpty())
                        vizpickService.updateCidEligibilities(it, currentDeptID)
                }

                dataCollectionResult.upcUpdates?.let {
                    if (it.isNotEmpty()) {
                        // Duplicates are removed only to build the delete list, so the locations
                        // of each UPC are deleted once.
                        val queriedRecordMap = ArrayList<UpcDeltaUpdates>()
                        // remove duplicate UPCs, keeping the first entry of each
                        it.groupBy { upc -> upc.upc }.forEach { entry ->
                            queriedRecordMap.add(entry.value.first())
                        }
                        // The delete is limited to this department, so locations of the same UPC
                        // in other departments are kept.
                        vizpickService.deleteLocationsForSelectedUpcAndDeptId(
                            queriedRecordMap.map { upcUpdates -> upcUpdates.upc.toLong() },
                            currentDeptID
                        )

                        val updatedLocations: ArrayList<UpcLocation> = arrayListOf()
                        // Inserts use the raw list, so every location entry survives. For example,
                        // UPC 5 listed twice with two locations is deleted once, then two rows are
                        // added.
                        it.forEach { modLocationsResponse ->
                            updatedLocations.add(
                                UpcLocation(
                                    upc = modLocationsResponse.upc.toLong(),
                                    modLocation = modLocationsResponse.location.mod_location,
                                    deptId = currentDeptID,
                                    sgln195 = modLocationsResponse.location.sgln,
                                    isFeatureLocation = modLocationsResponse.isItemOnFeature
                                        ?: false,
                                    barcode = modLocationsResponse.location.barcode ?: emptyList()
                                )
                            )
                        }

                        if (updatedLocations.isNotEmpty()) {
                            vizpickService.insertUpcLocations(updatedLocations)
                        }
                    }
                }

                // The counts are raw list sizes with duplicates included, and a null list counts
                // as 0.
                wmShellLogHelper.sendTopstockFetchEvent(
                    departmentId = currentDeptID,
                    numberOfCidRecords = dataCollectionResult.cidUpdates?.size ?: 0,
                    numberOfUpcRecords = dataCollectionResult.upcUpdates?.size ?: 0,
                    isDeltaFetch = true,
                    token = eTag.toString(),
                    isSuccess = true
                )


                // The delta path always returns a null token list.
                UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadSuccess(
                    code = ResultCode.SUCCESS_FROM_NETWORK,
                    deptId = currentDeptID,
                    tokenList = null
                )
            }

        } catch (e: Exception) {
            // This catch has the same shape as the full fetch's catch, with isDeltaFetch true and
            // its own error code.
            wmShellLogHelper.sendTopstockFetchEvent(
                departmentId = currentDeptID,
                numberOfCidRecords = 0,
                numberOfUpcRecords = 0,
                isDeltaFetch = true,
                token = eTag.toString(),
                isSuccess = false,
                cause = ErrorUtils.getErrorMsg(e.localizedMessage)
            )
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_DELTA_FETCH_DOWNLOAD",
                    fileName = UpcDownloadTask::class.simpleName,
                    message = ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )

            UpcDownloadManager.UpcDownloadManagerCallback.UpcDownloadFailure(ResultCode.FAILURE)
        }
    }


    /**
     * builds a map from upc to its stored UPCDetails for the queried upc list
     */
    private suspend fun getUpcMapFromList(upcList: List<Long>): Map<Long, UPCDetails>? {
        // A null result from the service gives a null map. The full fetch then keeps no stored
        // categories and deletes no queried UPCs.
        val queriedUpc = vizpickService.getQueriedUpcs(upcList)
        // associateBy keeps the last record when two stored records share a UPC.
        return queriedUpc?.associateBy { it.upc }
    }

    /**
     * Returns the stored category when the UPC is present and its stored deptId is -1 or equals
     * deptID; otherwise it returns null, which the caller turns into NONE. For example, stored
     * deptId 4 against deptID 9 gives null.
     */
    private fun getUpcCategory(
        queriedRecordMap: Map<Long, UPCDetails>,
        deptID: Int,
        upc: Long
    ): ExceptionItemCategory? {
        return if (queriedRecordMap.containsKey(upc) && (queriedRecordMap[upc]?.deptId == -1 || queriedRecordMap[upc]?.deptId == deptID)) {
            queriedRecordMap[upc]?.category
        } else if (queriedRecordMap.containsKey(upc) && queriedRecordMap[upc]?.deptId == deptID) {
            queriedRecordMap[upc]?.category
        } else {
            null
        }
    }
}
