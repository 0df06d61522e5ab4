/*
 * Fetches a single page of exception UPCs from the network as a Callable, so that an executor can
 * run it and its caller can block on the result. call() checks the request, then runs the suspend
 * download inside runBlocking on the executor thread. executeExceptionUpcDownload stores any
 * FEATURE items in the shared UpcDownloadHelper.featureList and returns the next-page token inside
 * a success callback. Every failure path returns an UpcDownloadFailure, and all failures except a
 * null response are also logged as errors.
 */
package com.velnevia.core.workers

import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionUpcsResponse
import com.velnevia.core.models.InfoParams
import com.velnevia.core.models.ResultCode
import com.velnevia.core.models.UpcDownloadInput
import com.velnevia.core.network.ExceptionUpcDownloadHelper
import com.velnevia.core.network.UpcDownloadHelper
import com.velnevia.core.network.VizpickService
import com.velnevia.listener.UpcDownloadManagerCallback
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking

class ExceptionUpcDownloadTask(
    private val properties: Properties,
    private val wmShellLogger: IShellLogger,
    private val vizpickService: VizpickService,
    private val wmShellLogHelper: WmShellLogHelper,
    private val upcDownloadInput: UpcDownloadInput
) : Callable<UpcDownloadManagerCallback> {

    /**
     * A download starts only when the URL string is non-empty and a UPC type is present. Anything
     * else is logged as an invalid-URL info event, with the type-specific error body, and returns
     * a failure.
     */
    override fun call(): UpcDownloadManagerCallback = runBlocking {
        val url: String = upcDownloadInput.fetchURL.toString()
        val token: String? = upcDownloadInput.token
        val upcType: String? = upcDownloadInput.upcType
        val errorMessage = WorkerUtils.getErrorRequestBody(upcType)
        return@runBlocking when {
            url.isNotEmpty() && upcType != null -> {
                wmShellLogHelper.sendFeatureDownloadStartEvent()
                executeExceptionUpcDownload(url, token, upcType)
            }
            else -> {
                wmShellLogger.sendInfoLog(
                    InfoParams(
                        "ERROR_INVALID_URL",
                        ExceptionUpcDownloadTask::class.simpleName,
                        "Failed to download topstock data due to invalid url",
                        requestBody = errorMessage
                    )
                )
                return@runBlocking UpcDownloadManagerCallback.UpcDownloadFailure(code = ResultCode.FAILURE)
            }
        }
    }

    /**
     * The request token is sent to fetchUpcsFromApi as deptId, and the token in the response
     * becomes the success token that drives pagination.
     */
    suspend fun executeExceptionUpcDownload(url: String, token: String?, upcType: String): UpcDownloadManagerCallback {
        val eventName = "ERROR_EXCEPTION_ITEMS_FETCH"
        var errorDetailMsg: String
        val fetchedItemsResponse: ExceptionUpcsResponse
        try {
            // A null response returns a failure right away, without sending the error log below.
            fetchedItemsResponse = vizpickService.fetchUpcsFromApi(
                logHelper = wmShellLogHelper,
                deptId = token,
                uri = url,
                filterType = upcType
            ) ?: return  UpcDownloadManagerCallback.UpcDownloadFailure(code = ResultCode.FAILURE)
            try {
                // Stored items are wiped only when the first page arrives
                if (upcDownloadInput.isFirstPage == true) {
                    vizpickService.clearAll()
                }
                val filterType = fetchedItemsResponse.itemFilter
                val itemDetailList = fetchedItemsResponse.itemDetails
                // Items are added to featureList only when the response filter matches upcType
                // ignoring case and is also "FEATURE". For example, upcType "Feature" with
                // itemFilter "FEATURE" adds the items, but upcType "Feature" with itemFilter
                // "OTHER" does not.
                if(itemDetailList.isNotEmpty()) {
                    val exceptionUpcLists = ExceptionUpcDownloadHelper.getExceptionUpcLists(itemDetailList, wmShellLogger, upcType)
                    if (upcType.contentEquals(filterType, true)
                        && "FEATURE".contentEquals(filterType, true))

                        UpcDownloadHelper.featureList.addAll(exceptionUpcLists)
                }
                wmShellLogger.sendInfoLog(
                    InfoParams(
                        "FEATURE_ITEMS_FETCH",
                        ExceptionUpcDownloadTask::class.simpleName,
                        "successfully fetched feature items for selected aisle",
                    )
                )
                return UpcDownloadManagerCallback.UpcDownloadSuccess(
                    code = ResultCode.SUCCESS_FROM_NETWORK,
                    token = fetchedItemsResponse.token
                )
            } catch (e: Exception) {
                // The inner catch handles failures while clearing or storing data. The outer catch
                // handles failures in the fetch itself. Both set the message and then fall through
                // to the same error log.
                errorDetailMsg = "Failed to fetch upc data due to " + ErrorUtils.getErrorMsg(e.localizedMessage)
            }
        } catch (e: Exception) {
            errorDetailMsg = "Failed to fetch upc data due to " + ErrorUtils.getErrorMsg(e.localizedMessage)
        }
        // The error log names only the UPC type, not the URL or token.
        val errorMap : Map<String, String> =  mapOf("upcType" to upcType)
        wmShellLogger.sendErrorLog(
            ErrorParams(
                errorCode = eventName,
                fileName = ExceptionUpcDownloadTask::class.simpleName,
                message = errorDetailMsg,
                requestBody= errorMap
            )
        )
        return UpcDownloadManagerCallback.UpcDownloadFailure(code = ResultCode.FAILURE)
    }
}
