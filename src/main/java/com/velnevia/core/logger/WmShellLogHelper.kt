/*
 * Turns app events and failed HTTP calls into ErrorParams or InfoParams records and hands them to
 * the injected IShellLogger. Failed requests arrive as a Ktor ResponseException. The response body
 * is read as text and parsed into ApiError, then combined with the HTTP status, the correlation
 * header and the request URL. Info events can carry an optional Bundle, which getRequestBody turns
 * into a string map. The sendInfoLog and sendErrorLog wrappers catch failures and send a fixed
 * ERROR_LOGGING record instead. The topstock fetch entry point picks a success or a failure helper
 * from its two flags.
 */
package com.velnevia.core.logger

import android.os.Bundle
import com.google.gson.Gson
import com.velnevia.bridge.JSONUtils
import com.velnevia.core.commons.ConverterUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.UrlUtils
import com.velnevia.core.models.ApiError
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams
import com.velnevia.core.workers.UpcDownloadTask
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException

/**
 * Holds no state besides the logger, and each error method builds its own Gson instance.
 */
class WmShellLogHelper(private val wmShellLogger: IShellLogger) {

    suspend fun createItemDetailsErrorEvent(e: Exception, properties: Properties, upc: Long, deptId: String) {
        // Only HTTP failures that carry a response are logged; any other exception returns without
        // sending a record.
        if (e !is ResponseException) return

        val fetchURL = UrlUtils.getClickedOverlayItemInfoUrl(properties, upc, deptId)
        val gson = Gson()

        // Reading the full error body suspends, which is why these error methods are suspend
        // functions.
        val errorString = e.response.body<String>()
        // The error body is parsed as ApiError JSON; a body that is empty or not valid JSON
        // yields an empty ApiError so the error is still logged.
        val apiError: ApiError = parseApiError(gson, errorString)
        // A missing correlation header and a null error message both become empty strings, so
        // neither field is null in the record.
        val params = ErrorParams(
            errorCode = "ERROR_ITEM_DETAILS_FETCH",
            fileName = WmShellLogHelper::class.simpleName,
            message = ErrorUtils.getErrorMessage(apiError, e).orEmpty(),
            responseCode = e.response.status.toString(),
            apiMethod = "HttpClient GET request",
            backend = UrlUtils.getClickedOverlayItemInfoUrl(properties, upc, deptId),
            correlationId = e.response.headers["WM_QOS.CORRELATION_ID"] ?: "",
            requestBody = mapOf( "deptId" to deptId.toString(), "fetchURL" to fetchURL, "details" to "${apiError.details}" )
        )
        wmShellLogger.sendErrorLog(params)
    }

    // Fills the parsed error body with the response data and reports it through the given helper
    suspend fun createUpcErrorEvent(
        e: Exception,
        helper: WmShellLogHelper,
        departmentId: Int,
        fetchUrl: String,
        eventName: String
    ) {
        // Any exception that is not a ResponseException is dropped without a record, as in the
        // other HTTP error methods.
        if (e !is ResponseException) return

        val gson = Gson()

        val errorString = e.response.body<String>()
        // The parsed error also carries the response data. Its message is computed from the parsed
        // error before being replaced. Its errorCode is overwritten with the HTTP status text,
        // which sendUPCDownloadError then reports as responseCode.
        val apiError: ApiError = parseApiError(gson, errorString).apply {
            message = ErrorUtils.getErrorMessage(this, e)
            errorCode = e.response.status.toString()
            apiMethod = "HttpClient GET request"
            correlationId = e.response.headers["WM_QOS.CORRELATION_ID"] ?: ""
        }
        // The record goes out through helper's logger, which need not be this instance's. Calling
        // the private method works because Kotlin private members are visible across instances of
        // the same class.
        helper.sendUPCDownloadError(apiError, departmentId, fetchUrl, eventName)
    }

    suspend fun sendUpcDownloadErrorEvent(e: Exception, currentTs: Properties, laggingAisle: String, lastScannedUpc: String? = null) {
        if (e !is ResponseException) return

        // The URL stored in requestBody includes lastScannedUpc, while backend below is built with
        // null in its place.
        val fetchURL = UrlUtils.getExceptionUpcUrl(currentTs, laggingAisle, lastScannedUpc)
        val gson = Gson()

        val errorString =e.response.body<String>()
        val apiError: ApiError = parseApiError(gson, errorString)
        val details = apiError.details
        val params = ErrorParams(
            errorCode = "ERROR_FEATURE_ITEMS_FETCH",
            fileName = WmShellLogHelper::class.simpleName,
            message = ErrorUtils.getErrorMessage(apiError,e).orEmpty(),
            responseCode = e.response.status.toString(),
            apiMethod = "HttpClient GET request",
            backend = UrlUtils.getExceptionUpcUrl(currentTs, laggingAisle, null),
            correlationId = e.response.headers["WM_QOS.CORRELATION_ID"] ?: "",
            requestBody = mapOf( "fetchURL" to fetchURL, "details" to "$details" )
        )
        wmShellLogger.sendErrorLog(params)
    }

    fun sendExtraUpcScannedList(upcList: ArrayList<Long>) {
        val bundle = Bundle()
        upcList.forEach {
            bundle.putLong("upc", it)
        }
    }

    /**
     * Both timestamps are parsed with toLong while the arguments are built, so a value such as
     * "abc" or "" throws NumberFormatException before sendInfoLog runs. This catch then logs it as
     * a DONE_AISLE error carrying the exception's message.
     */
    fun sendDoneWorkingAisleClicked(startTs: String, endTS: String) {
        try {
            sendInfoLog(
                event = "DONE_AISLE",
                message = "DONE_AISLE Done working aisle clicked. Total scanning time= " +
                        ConverterUtils.getTimeDifferenceInSeconds(endTS.toLong(), startTs.toLong()),
                context = null
            )
        } catch (e: Exception) {
            sendErrorLog(
                errorCode = "DONE_AISLE",
                errorMessage = "${e.localizedMessage}"
            )
        }
    }

    fun sendAllDataClearedEvent(timeStamp: String) {
        // The logMessage entry ends up in the record's requestBody through getRequestBody.
        val bundle = Bundle().apply {
            putString("logMessage", "Cleared local data = $timeStamp")
        }
        sendInfoLog(
            event = "DATA_CLEARED",
            message = "DATA_CLEARED Cleared local data = $timeStamp",
            context = bundle
        )
    }

    fun sendExceptionUPCEvent(deptId: String, upc: Long, aisle: String) {
        try {
            val bundle = Bundle()
            bundle.putString("deptId", deptId)
            bundle.putString("upc", upc.toString())
        } catch (e: Exception) {
            sendErrorLog(
                errorCode = "EXCEPTION_ITEM",
                errorMessage = " ${ErrorUtils.getErrorMsg(e.localizedMessage)}"
            )
        }
    }

    /**
     * Any exception while building or sending the record is replaced by a fixed ERROR_LOGGING
     * record. If that fallback call also throws, the exception leaves this method.
     */
    private fun sendInfoLog(event: String, message: String, context: Bundle?) {
        try {
            val params = InfoParams(
                infoCode = event,
                fileName = WmShellLogHelper::class.simpleName,
                message = message,
                requestBody = getRequestBody(context)
            )
            wmShellLogger.sendInfoLog(params)
        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(ErrorParams(
                errorCode = "ERROR_LOGGING",
                fileName = WmShellLogHelper::class.simpleName,
                message = "Error logging crash log"
            ))
        }
    }

    /**
     * Uses the same fallback as sendInfoLog and lets callers send a bare code and message with no
     * response data.
     */
    fun sendErrorLog(errorCode: String, errorMessage: String) {
        try {
            wmShellLogger.sendErrorLog(ErrorParams(
                errorCode = errorCode,
                fileName = WmShellLogHelper::class.simpleName,
                message = errorMessage
            ))
        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(ErrorParams(
                errorCode = "ERROR_LOGGING",
                fileName = WmShellLogHelper::class.simpleName,
                message = "Error logging crash log"
            ))
        }
    }

    /**
     * Keys come from the bundle that JSONUtils.flattenBundleData returns, but each value is looked
     * up in the original context and converted with a string template, so a null value becomes
     * "null". The LinkedHashMap keeps the order of key iteration, and a null context gives an
     * empty map.
     */
    private fun getRequestBody(context: Bundle?): Map<String, String> {
        val metadata = LinkedHashMap<String, String>()
        if (context != null) {
            val flattenBundle = JSONUtils.flattenBundleData(Bundle(), context)
            flattenBundle.keySet().forEach {
                metadata[it] = "${context.get(it)}"
            }
        }
        return metadata
    }

    fun sendItemDetailsFetchSuccess(upc: Long, deptId: String, aisle: String) {
        sendInfoLog(
            event = "ITEM_DETAILS_SUCCESS",
            message = "ITEM_DETAILS_SUCCESS: fetched upc details successfully for upc:$upc of dept:$deptId, and aisle:$aisle",
            context = null
        )
    }

    fun sendTopstockFetchEvent(departmentId: Int, numberOfCidRecords: Int, numberOfUpcRecords: Int, isDeltaFetch: Boolean, token: String, isSuccess: Boolean, cause: String? ="") {
        val bundle = Bundle().apply {
            putInt("departmentId", departmentId)
            putInt("numberOfCidRecords", numberOfCidRecords)
            putInt("numberOfUpcRecords", numberOfUpcRecords)
            putBoolean("isDeltaFetch", isDeltaFetch)
            putString("token", token)
        }
        // The bundle is used only on the success path, while failures log cause instead; a null
        // cause prints as "null". For example, isSuccess false with isDeltaFetch true logs
        // ERROR_DELTA_FETCH_DOWNLOAD.
        when(isSuccess) {
            true -> sendTopstockFetchSuccessEvent(isDeltaFetch, bundle, numberOfCidRecords, numberOfUpcRecords, departmentId, token)
            false -> sendTopstockFetchFailureEvent(isDeltaFetch, cause, token, departmentId)
        }
    }

    private fun sendTopstockFetchFailureEvent(
        isDeltaFetch: Boolean,
        cause: String?,
        token: String,
        departmentId: Int
    ) {
        when (isDeltaFetch) {
            true -> sendErrorLog(
                errorCode = "ERROR_DELTA_FETCH_DOWNLOAD",
                errorMessage = "Failed to fetch delta updates for pageToken:$token of deptId:$departmentId, cause:$cause"
            )

            false -> sendErrorLog(
                errorCode = "ERROR_INVENTORY_FETCH_DOWNLOAD",
                errorMessage = "Failed to fetch inventory updates for pageToken:$token of deptId:$departmentId, cause:$cause"
            )
        }
    }

    private fun sendTopstockFetchSuccessEvent(
        isDeltaFetch: Boolean,
        bundle: Bundle,
        numberOfCidRecords: Int,
        numberOfUpcRecords: Int,
        departmentId: Int,
        token: String
    ) {
        // logMessage is added to the bundle passed in, so the caller's bundle is changed before it
        // is flattened into requestBody.
        when (isDeltaFetch) {
            true -> {
                bundle.putString("logMessage", "successfully fetched topstock delta updates")
                sendInfoLog(
                    event = "DELTA_UPDATES_DOWNLOAD_SUCCESS",
                    message = "DELTA_UPDATES_DOWNLOAD_SUCCESS: delta updates fetch success: cid update count:$numberOfCidRecords, upc details update count:$numberOfUpcRecords for deptId:$departmentId",
                    context = bundle
                )
            }

            false -> {
                bundle.putString("logMessage", "successfully fetched topstock inventory data")
                sendInfoLog(
                    event = "UPC_DETAILS_DOWNLOAD_SUCCESS",
                    message = "UPC_DETAILS_DOWNLOAD_SUCCESS: topstock data fetch successful pageToken:$token: " +
                            "cid count:$numberOfCidRecords, upc details count:$numberOfUpcRecords for deptIds= $departmentId",
                    context = bundle
                )
            }
        }
    }

    fun sendTopstockDownloadStartEvent(departmentId: Int, downloadType: String?) {
        val bundle = Bundle().apply {
            // A null downloadType is stored as a null string entry and shows as "null" in the
            // message.
            putString("downloadType", downloadType)
        }
        sendInfoLog(
            event = "UPC_DETAILS_DOWNLOAD_INITIATED",
            message = "UPC_DETAILS_DOWNLOAD_INITIATED: $downloadType of topstock data download initiated for deptIDs=  $departmentId",
            context = bundle
        )
    }

    fun sendFeatureDownloadStartEvent() {
        sendInfoLog(
            event = "FEATURE_UPC_DOWNLOAD_INITIATED",
            message = "feature upc download initiated",
            context = null
        )
    }

    private fun sendUPCDownloadError(
        e: ApiError,
        departmentId: Int,
        fetchUrl: String,
        eventName: String
    ) {
        // Reads the fields that createUpcErrorEvent set on the ApiError. The record is attributed
        // to UpcDownloadTask rather than this class.
        val details = e.details

        wmShellLogger.sendErrorLog(
            ErrorParams(
                errorCode = eventName,
                fileName = UpcDownloadTask::class.simpleName,
                message = e.message ?: "",
                responseCode = e.errorCode,
                apiMethod = e.apiMethod,
                backend = fetchUrl,
                correlationId = e.correlationId,
                requestBody = mapOf( "deptId" to "$departmentId", "fetchURL" to fetchUrl, "details" to "$details" )
            )
        )
    }

    /**
     * A parse exception and a null result from Gson both fall back to an ApiError parsed from an
     * empty JSON object, so callers get a non-null value.
     */
    private fun parseApiError(gson: Gson, errorString: String): ApiError =
        runCatching { gson.fromJson(errorString, ApiError::class.java) }.getOrNull()
            ?: gson.fromJson("{}", ApiError::class.java)
}
