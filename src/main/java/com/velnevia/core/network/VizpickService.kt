/*
 * Puts one service in front of a remote inventory API and a local Room-backed store. The remote
 * side fetches top-stock data, delta updates, item details and filtered exception UPC lists. The
 * local side reads, inserts, deletes and flags UPC data. Every remote method calls networkService.
 * On an AuthenticatorException it sends an authentication error log and returns null. On a Ktor
 * redirect, client or server response exception it sends a failure event through a log helper and
 * returns null. It rethrows any other exception. Local methods mostly forward to localService, but
 * clearAll and updateCidEligibilities log database errors instead of throwing. A null from a
 * remote call therefore means the failure has already been logged.
 */
package com.velnevia.core.network

import android.accounts.AuthenticatorException
import android.database.sqlite.SQLiteException

import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.UrlUtils
import com.velnevia.core.database.RoomDatabaseService
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.entities.UpcLocation
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.CIDDeltaUpdates
import com.velnevia.core.models.DeltaChangeResponse
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ExceptionUpcsResponse
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.NonEligibleUpcDetails
import com.velnevia.core.models.TopstockResponse
import com.velnevia.core.models.UpcInfo
import com.velnevia.core.models.User
import com.velnevia.core.workers.UpcDownloadTask

import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException

/**
 * All state lives in the injected collaborators; the class holds no mutable fields of its own.
 */
class VizpickService(
    private val httpClient: HttpClient,
    private val properties: Properties,
    private val localService: RoomDatabaseService,
    private val wmShellLogger: IShellLogger,
    private val logHelper: WmShellLogHelper,
    private val networkService: NetworkService
) {

    /**
     * The getter calls networkService.getUser() on every read, so the value is never cached here.
     */
    val user: User? get() = networkService.getUser()

    /**
     * Returns the parsed inventory response, or null once a failed fetch has been reported. The
     * deptId and queryString only label the failure events.
     */
    suspend fun getTopStockDetailInformation(
        queryString: String, token: String?, deptId: Int,
        logHelper: WmShellLogHelper
    ): TopstockResponse? {
        return try {
            networkService.fetchInventoryData(queryString, token)
        } catch (e: AuthenticatorException) {
            val errorMessage = ErrorUtils.getErrorMsg(e.localizedMessage)
            // The failure event always reports zero CID and UPC records with isDeltaFetch false. A
            // null token is sent as the text "null" because toString() is called on it.
            logHelper.sendTopstockFetchEvent(
                departmentId = deptId,
                numberOfCidRecords = 0,
                numberOfUpcRecords = 0,
                isDeltaFetch = false,
                token = token.toString(),
                isSuccess = false,
                cause = errorMessage
            )
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_AUTHENTICATION", UpcDownloadTask::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
            null
        } catch (ex: Exception) {
            // Only the three Ktor response exception types are turned into null. Anything else,
            // including coroutine cancellation, is rethrown, so callers still see unexpected
            // errors and cancellation.
            when (ex) {
                is RedirectResponseException, is ClientRequestException, is ServerResponseException -> {
                    val errorMessage = ErrorUtils.getErrorMsg(ex.localizedMessage)
                    logHelper.sendTopstockFetchEvent(
                        departmentId = deptId,
                        numberOfCidRecords = 0,
                        numberOfUpcRecords = 0,
                        isDeltaFetch = false,
                        token = token.toString(),
                        isSuccess = false,
                        cause = errorMessage
                    )
                    // Besides the topstock event, a second UPC error event carries the query
                    // string and the code ERROR_INVENTORY_FETCH_DOWNLOAD.
                    logHelper.createUpcErrorEvent(
                        ex as Exception, logHelper,
                        deptId,
                        queryString,
                        "ERROR_INVENTORY_FETCH_DOWNLOAD"
                    )
                    null
                }

                else -> throw ex
            }
        }
    }

    /**
     * Follows the same steps as getTopStockDetailInformation but for the delta endpoint. Its
     * events set isDeltaFetch to true and use the code ERROR_DELTA_FETCH_DOWNLOAD.
     */
    suspend fun fetchTopstockDeltaUpdates(
        queryString: String, token: String?, deptId: Int,
        logHelper: WmShellLogHelper
    ): DeltaChangeResponse? {
        return try {
            networkService.fetchDeltaUpdates(queryString, token)
        } catch (e: AuthenticatorException) {
            val errorMessage = ErrorUtils.getErrorMsg(e.localizedMessage)
            logHelper.sendTopstockFetchEvent(
                departmentId = deptId,
                numberOfCidRecords = 0,
                numberOfUpcRecords = 0,
                isDeltaFetch = true,
                token = token.toString(),
                isSuccess = false,
                cause = errorMessage
            )
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_AUTHENTICATION", UpcDownloadTask::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
            null
        } catch (ex: Exception) {
            when (ex) {
                is RedirectResponseException, is ClientRequestException, is ServerResponseException -> {

                    val errorMessage = ErrorUtils.getErrorMsg(ex.localizedMessage)
                    logHelper.sendTopstockFetchEvent(
                        departmentId = deptId,
                        numberOfCidRecords = 0,
                        numberOfUpcRecords = 0,
                        isDeltaFetch = true,
                        token = token.toString(),
                        isSuccess = false,
                        cause = errorMessage
                    )
                    logHelper.createUpcErrorEvent(
                        ex as Exception,
                        logHelper,
                        deptId,
                        queryString,
                        "ERROR_DELTA_FETCH_DOWNLOAD"
                    )
                    null
                }

                else -> throw ex
            }
        }
    }

    suspend fun fetchUpcDetailsFromApi(
        upc: Long,
        deptId: String,
        logHelper: WmShellLogHelper
    ): NonEligibleUpcDetails? {
        return try {

            val result = networkService.fetchUpcDetailsFromApi(upc, deptId)

            // Only the first element of the returned list is kept, and a null list yields null. An
            // empty list makes get(0) throw, which reaches the else branch below and is rethrown.
            result?.get(0)
        } catch (e: AuthenticatorException) {
            // On authentication failure only the error log is sent; no item-details event is
            // created here.
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_AUTHENTICATION",
                    UpcDownloadTask::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage),
                )
            )
            null
        } catch (ex: Exception) {
            when (ex) {
                is RedirectResponseException,
                is ClientRequestException,
                is ServerResponseException,
                    -> {
                    // The item-details error event includes the requested upc and deptId alongside
                    // the properties.
                    logHelper.createItemDetailsErrorEvent(ex, properties, upc, deptId)
                    null
                }

                else -> throw ex
            }
        }
    }

    /**
     * The caller builds the full uri. The deptId is passed through and may be null, and filterType
     * serves only for error reporting.
     */
    suspend fun fetchUpcsFromApi(
        logHelper: WmShellLogHelper, deptId: String?, uri: String,
        filterType: String?
    ): ExceptionUpcsResponse? {
        return try {
            // Indexing with [0] keeps only the first response; an empty list throws outside the
            // Ktor cases and is rethrown.
            networkService.fetchExceptionUpcsFromApi(uri, deptId)[0]
        } catch (e: AuthenticatorException) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_AUTHENTICATION",
                    UpcDownloadTask::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
            null
        } catch (ex: Exception) {
            when (ex) {
                is RedirectResponseException,
                is ClientRequestException,
                is ServerResponseException,
                    -> {
                    // A null filterType is reported as an empty string through orEmpty().
                    logHelper.sendUpcDownloadErrorEvent(ex, properties, filterType.orEmpty())
                    null
                }

                else -> throw ex
            }
        }
    }

    /**
     * Uses the properties argument, not the injected field, to choose the filter query and build
     * the URL. For example, with only the deleted filter on, the query is "deleted" and the URL is
     * built from it and the UPC's decimal text.
     */
    suspend fun getUpcFilterStatusFromApi(
        properties: Properties,
        upc: Long,
    ): ExceptionUpcsResponse? {
        val upcString = upc.toString()
        val upcQuery = getUpcQueryForFetchingFilterStatus(properties)

        if (upcString.isEmpty()) {
            return null
        }

        // When neither filter is enabled there is nothing to ask for, so the method returns null
        // without any network call.
        if (upcQuery == null) {
            return null
        }

        return try {
            val uri = UrlUtils.getExceptionUpcUrl(properties, upcQuery, upcString)
            // The deptId is passed as null because this lookup is for a single UPC across filters.
            networkService.fetchExceptionUpcsFromApi(uri, null)[0]
        } catch (e: AuthenticatorException) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_AUTHENTICATION",
                    UpcDownloadTask::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
            null
        } catch (ex: Exception) {
            when (ex) {
                is RedirectResponseException,
                is ClientRequestException,
                is ServerResponseException -> {
                    // Unlike the other fetch methods, this uses the injected logHelper field. The
                    // event carries both the filter query and the UPC string.
                    logHelper.sendUpcDownloadErrorEvent(ex, properties, upcQuery, upcString)
                    null
                }

                else -> throw ex
            }
        }
    }

    /**
     * Maps the two filter flags to a comma-separated query, or null when none is on.
     */
    fun getUpcQueryForFetchingFilterStatus(properties: Properties): String? =
        when {
            // The combined case must be tested first. Otherwise a store with both flags on would
            // match the clearance-only branch and never query deleted items.
            properties.isClearanceFilterEnabled() &&
                    properties.isDeletedFilterEnabled() ->
                "clearance,deleted"

            properties.isClearanceFilterEnabled() -> "clearance"
            properties.isDeletedFilterEnabled() -> "deleted"
            else -> null
        }

    /**
     * Reads only the local cache and makes no network fallback; it delegates to the same call as
     * getItemInformation.
     */
    suspend fun getUpcDetailFromCache(upc: Long): UpcInfo? {
        return localService.getItemInformation(upc)
    }

    /**
     * Forwards all four arguments unchanged to the local store.
     */
    suspend fun insertNonDownstockUpcDetails(
        upcDetailsData: NonEligibleUpcDetails,
        deptIdFromScanner: Int,
        isFeatureFilterEnabled: Boolean,
        isExceptionFetch: ExceptionItemCategory
    ) {
        localService.insertNonDownstockUpcItemInfo(upcDetailsData, deptIdFromScanner, isFeatureFilterEnabled, isExceptionFetch)
    }

    suspend fun setItemAcknowledgement(
        upc: Long,
        undoItemAck: Boolean,
        itemAcknowledgement: ItemAcknowledgement,
        deptId: Int
    ) {
        // Passes upc, the undo flag and the acknowledgement to the local store; deptId is not
        // forwarded.
        localService.setItemAcknowledgement(upc, undoItemAck, itemAcknowledgement)
    }

    suspend fun getItemInformation(upc: Long): UpcInfo? {
        return localService.getItemInformation(upc)
    }

    suspend fun insertUpcsIntoDb(upcList: List<UPCDetails>, storeNbr: String) {
        // The store number is handed to the insert alongside the UPC list.
        localService.insertUpcs(upcList, storeNbr)
    }

    suspend fun clearAll() {
        // Any exception from clearing is logged under ERROR_DATABASE_CLEAR and swallowed, so the
        // caller cannot tell whether the clear succeeded.
        try {
            localService.clearAll()
        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_DATABASE_CLEAR",
                    VizpickService::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
        }
    }

    suspend fun getQueriedUpcs(upcList: List<Long>): List<UPCDetails> {
        return localService.getQueriedUpcs(upcList)
    }

    suspend fun insertUpcLocations(upcList: List<UpcLocation>) {
        localService.insertUpcLocations(upcList)
    }

    /**
     * Only SQLiteException is caught, and other exceptions propagate. For deptId 12, the log
     * message begins "failed to update eligibility of cid for deptId:12,".
     */
    suspend fun updateCidEligibilities(cidList: List<CIDDeltaUpdates>, deptId: Int) {
        try {
            localService.updateListOfCidEligibility(cidList)
        } catch (e: SQLiteException) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_CID_DELTA_UPDATES",
                    VizpickService::class.simpleName,
                    "failed to update eligibility of cid for deptId:$deptId, " +
                            "due to: ${ErrorUtils.getErrorMsg(e.localizedMessage)}"
                )
            )
        }
    }

    suspend fun deleteLocationsForSelectedUpcAndDeptId(upcList: List<Long>, deptId: Int) {
        localService.deleteLocationsForSelectedUpcAndDeptId(upcList, deptId)
    }

    /**
     * Runs two separate deletes, UPCs first and then locations. If the second throws, the first
     * has already been applied.
     */
    suspend fun deleteUpcsAndLocationsForSelectedDeptId(deptId: Int) {
        localService.deleteUpcsForSelectedDeptId(deptId)
        localService.deleteUpcLocationsForSelectedDeptId(deptId)
    }

    /**
     * Overwrites the downstock eligibility flag for the given upc in the local store.
     */
    suspend fun setDownstockEligible(upc: Long, isDownstockEligible: Boolean) {
        localService.setDownstockEligible(upc, isDownstockEligible)
    }

    /**
     * Clears the item acknowledgement data held in the local table.
     */
    suspend fun clearItemAckData() {
        localService.clearItemAckFromTable()
    }

    /**
     * Deletes the given UPCs from the local query table.
     */
    suspend fun deleteQueriedUpcs(upcList: List<Long>) {
        localService.deleteQueriedUpc(upcList)
    }
}
