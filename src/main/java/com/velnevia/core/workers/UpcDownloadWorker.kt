/*
 * Runs a UPC download as a WorkManager job: the input Data is turned into a download input, the
 * download runs as a task on a shared two-thread pool, and the worker blocks on its future. A
 * successful result updates the stored details and is returned as output Data with its code,
 * department, token list and a fetch type. For an initial download with exactly one token, the
 * worker follows the page tokens itself. With several tokens, or for a non-initial download, it
 * reports parallelFetch to its caller. A failure writes a failure record and returns resultCode
 * FAILURE with the department id.
 */
package com.velnevia.core.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ResultCode
import com.velnevia.core.models.UpcDownloadInput
import com.velnevia.core.network.UpcDownloadHelper
import com.velnevia.core.network.UpcDownloadManager.UpcDownloadManagerCallback
import com.velnevia.core.network.VizpickService
import com.miroro.ssmp.platform.core.worker.helpers.ChildWorkerFactory
import java.util.concurrent.ExecutionException

/**
 * The Factory below passes in the dependencies, and the worker hands them unchanged to each
 * UpcDownloadTask it builds.
 */
class UpcDownloadWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val properties: Properties,
    private val wmShellLogger: IShellLogger,
    private val vizpickService: VizpickService,
    private val wmShellLogHelper: WmShellLogHelper
) : CoroutineWorker(context, params) {

    companion object

    @Throws(InterruptedException::class, ExecutionException::class)
    override suspend fun doWork(): Result {
        val upcDownloadInput = UpcDownloadHelper.getUpcDownloadInput(inputData)
        val result = executeDownload(upcDownloadInput)
        when (result) {
            is UpcDownloadManagerCallback.UpcDownloadFailure -> {
                return sendErrorResult(upcDownloadInput.deptId)
            }

            is UpcDownloadManagerCallback.UpcDownloadSuccess -> {
                handleResult(
                    result,
                    upcDownloadInput.downloadType,
                    upcDownloadInput.deptId,
                    upcDownloadInput.initialData
                )
                // With no tokens there is nothing more to fetch, so a null or empty tokenList
                // gives a success whose fetchType is null.
                if (result.tokenList.isNullOrEmpty()) return sendSuccessResult(result, null)
                if (upcDownloadInput.initialData) {
                    // A single token is followed page by page here; several tokens are handed back for parallel fetching
                    val fetchType = if (result.tokenList.size == 1)
                        "sequentialFetch" else "parallelFetch"
                    return when (fetchType) {
                        "sequentialFetch" -> performSequentialDownload(
                            result.tokenList[0],
                            result,
                            upcDownloadInput,
                            fetchType
                        )

                        "parallelFetch" -> {
                            sendSuccessResult(result, fetchType)
                        }

                        else -> {
                            sendSuccessResult(result, null)
                        }
                    }
                }
                // A non-initial download with tokens always reports parallelFetch, even with a
                // single token, and does no paging here.
                return sendSuccessResult(result, "parallelFetch")
            }

            else -> {
                return sendErrorResult(upcDownloadInput.deptId)
            }
        }

    }

    // Downloads offset pages until no further token is returned or a page fails
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun performSequentialDownload(
        token: String?,
        initResult: UpcDownloadManagerCallback.UpcDownloadSuccess,
        upcDownloadInput: UpcDownloadInput,
        fetchType: String?
    ): Result {
        // Example: the first page gives ["a"], page "a" returns ["b"] and page "b" returns an
        // empty list. currentToken then becomes null and the loop ends, returning page "b"'s
        // success with fetchType sequentialFetch. Only the first token of each page is followed.
        var currentToken = token
        // If token is null the loop never runs, and this failure result is returned.
        var result = sendErrorResult(upcDownloadInput.deptId)
        while (currentToken != null) {
            val offsetResult = startOffSetPageDownload(
                initResult, upcDownloadInput, currentToken
            )
            when (offsetResult) {
                is UpcDownloadManagerCallback.UpcDownloadSuccess -> {
                    currentToken = if (offsetResult.tokenList.isNullOrEmpty()) {
                        null
                    } else {
                        offsetResult.tokenList[0]
                    }
                    // Each offset page is recorded with initialData false, unlike the first page.
                    handleResult(
                        offsetResult, upcDownloadInput.downloadType, upcDownloadInput.deptId, false
                    )
                    result = sendSuccessResult(offsetResult, fetchType)
                }

                else -> {
                    // The failure result built here replaces any earlier page's result; the loop
                    // breaks and returns it, so an incomplete download reports failure.
                    result = sendErrorResult(upcDownloadInput.deptId)
                    break
                }
            }
        }
        return result
    }


    @Throws(InterruptedException::class, ExecutionException::class)
    private fun startOffSetPageDownload(
        result: UpcDownloadManagerCallback.UpcDownloadSuccess,
        upcDownloadInput: UpcDownloadInput,
        token: String?
    ): UpcDownloadManagerCallback? {
        // A null deptId in the earlier result falls back to 0, and the last argument is null for
        // every offset page.
        return executeDownload(
            UpcDownloadHelper.getOffsetPageDownloadInput(
                result.deptId ?: 0, upcDownloadInput.fetchURL,
                upcDownloadInput.downloadType, token, null
            )
        )
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    private fun executeDownload(upcDownloadInput: UpcDownloadInput): UpcDownloadManagerCallback? {
        val downloadTask = UpcDownloadTask(
            properties,
            wmShellLogger,
            vizpickService,
            wmShellLogHelper,
            upcDownloadInput
        )
        val future = UpcExecutorService.getExecutorService()?.submit(downloadTask)
        return future?.get()
    }


    private fun handleResult(
        result: UpcDownloadManagerCallback?,
        downloadType: String?,
        deptId: Int,
        initialData: Boolean
    ) {
        // These values serve only as the log request body when the preference update throws.
        val customParams = mutableMapOf<String, String>().apply {
            put("DownloadType", "$downloadType")
            put("initialData", initialData.toString())
            put("deptId", deptId.toString())
        }
        try {
            // Only a success with a known downloadType is recorded, so failures and a null type
            // are skipped here.
            if (result is UpcDownloadManagerCallback.UpcDownloadSuccess && downloadType != null) {
                Utils.updateUpcDetailsInPreference(properties, deptId, initialData, true, downloadType)
            }
        } catch (e: InterruptedException) {
            // Interrupted and execution errors from the update are logged, not rethrown, so doWork
            // carries on. Other exceptions propagate.
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    ErrorCode.ERROR_DELTA_FETCH_DOWNLOAD.name,
                    UpcDownloadWorker::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage),
                    requestBody = customParams
                )
            )
        } catch (e: ExecutionException) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    ErrorCode.ERROR_DELTA_FETCH_DOWNLOAD.name,
                    UpcDownloadWorker::class.simpleName,
                    ErrorUtils.getErrorMsg(e.localizedMessage),
                    requestBody = customParams
                )
            )
        }

    }

    private fun sendSuccessResult(
        result: UpcDownloadManagerCallback.UpcDownloadSuccess,
        fetchType: String?
    ): Result {
        // fetchType may be null, as on the no-token path.
        val outputData = workDataOf(
            "resultCode" to result.code.code,
            "deptId" to result.deptId,
            "tokenList" to result.tokenList,
            "fetchType" to fetchType
        )
        return Result.success(outputData)
    }


    private fun sendErrorResult(deptId: Int): Result {
        val outputData = getGenericFailureResult(deptId)
        // Records the failure for this department before returning, so the record is updated on
        // every failure path, including the one in the paging loop.
        Utils.updateUpcDetailsInPreference(properties, deptId, false, true, null)

        return Result.failure(outputData)
    }

    private fun getGenericFailureResult(deptId: Int): Data {
        return workDataOf(
            "resultCode" to ResultCode.FAILURE.code,
            "deptId" to deptId
        )
    }

    /**
     * Holds the shared dependencies and builds each worker with them, because WorkManager's
     * default creation supplies only the context and the parameters.
     */
    class Factory(
        private val properties: Properties,
        private val wmShellLogger: IShellLogger,
        private val vizpickService: VizpickService,
        private val wmShellLogHelper: WmShellLogHelper
    ) :
        ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return UpcDownloadWorker(
                appContext,
                params,
                properties,
                wmShellLogger,
                vizpickService,
                wmShellLogHelper
            )
        }
    }

}
