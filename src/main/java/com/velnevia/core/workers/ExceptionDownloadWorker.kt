/*
 * Downloads exception UPC data in pages as a WorkManager coroutine job and reports the outcome as
 * worker output data. doWork builds the first request from the job's input, runs it, and keeps
 * requesting further pages while each response carries a continuation token. Each page runs as an
 * ExceptionUpcDownloadTask submitted to the executor from UpcExecutorService, and the worker
 * blocks on its Future until that page finishes. Pages run strictly one after another, and a
 * failure at any page ends the job as a failure.
 */
package com.velnevia.core.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.velnevia.core.commons.Properties
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.ResultCode
import com.velnevia.core.models.UpcDownloadInput
import com.velnevia.core.network.UpcDownloadHelper
import com.velnevia.core.network.VizpickService
import com.velnevia.listener.UpcDownloadManagerCallback
import com.miroro.ssmp.platform.core.worker.helpers.ChildWorkerFactory

class ExceptionDownloadWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val properties: Properties,
    private val wmShellLogger: IShellLogger,
    private val vizpickService: VizpickService,
    private val wmShellLogHelper: WmShellLogHelper
) : CoroutineWorker(
    context,
    params
) {
    companion object

    /**
     * Builds the worker with the dependencies the task needs, which WorkerParameters cannot carry.
     */
    class Factory(
        private val properties: Properties,
        private val wmShellLogger: IShellLogger,
        private val vizpickService: VizpickService,
        private val wmShellLogHelper: WmShellLogHelper
    ) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return ExceptionDownloadWorker(
                appContext,
                params,
                properties,
                wmShellLogger,
                vizpickService,
                wmShellLogHelper
            )
        }
    }

    /**
     * A missing result (null) is treated like an explicit failure. A first page whose token is
     * null or empty ends the job at once. A token such as "abc" hands control to the pagination
     * loop, which then decides the final result.
     */
    override suspend fun doWork(): Result {
        val upcDownloadInput =
            UpcDownloadHelper.getExceptionUpcDownloadInput(inputData)
        val downloadResult = executeDownload(upcDownloadInput)
        downloadResult?.let { result ->
            when (result) {
                is UpcDownloadManagerCallback.UpcDownloadFailure -> {
                    return sendErrorResult()
                }
                is UpcDownloadManagerCallback.UpcDownloadSuccess -> {
                    return if (!result.token.isNullOrEmpty()) {
                        return downloadNextPageData(result.token, upcDownloadInput)
                    } else {
                        sendSuccessResult(result)
                    }
                }
            }
        } ?: run {
            return sendErrorResult()
        }
    }

    /**
     * The caller only passes a non-empty token, so the loop runs at least once and the initial
     * failure value is always replaced. On success, the output holds the code and token of the
     * last page.
     */
    private fun downloadNextPageData(token: String?, upcDownloadInput: UpcDownloadInput): Result {
        var nextToken: String? = token
        var result: Result = sendErrorResult()

        while (nextToken != null) {
            val resultSuccess = startOffSetPageDownload(upcDownloadInput, nextToken,upcDownloadInput.upcType)
            if (resultSuccess is UpcDownloadManagerCallback.UpcDownloadSuccess) {
                // An empty token stops the loop just as null does. The next request is never sent
                // with an empty token.
                nextToken = if (resultSuccess.token.isNullOrEmpty()) {
                    null
                } else {
                    resultSuccess.token
                }
                result = sendSuccessResult(resultSuccess)
            } else {
                // A failed page discards the success from earlier pages and returns failure.
                result = sendErrorResult()
                break
            }
        }

        return result
    }

    /**
     * Follow-up pages take the URL from the original input, the token as tokenList and the UPC
     * type as nextUpc. With no UPC type, no request is made and the result is null, which the loop
     * treats as a failure.
     */
    private fun startOffSetPageDownload(
        upcDownloadInput: UpcDownloadInput,
        token: String,
        upcType: String?
    ): UpcDownloadManagerCallback? {
        var downloadResult: UpcDownloadManagerCallback? = null
        upcType?.let { upcTypeName ->
            downloadResult = executeDownload(
                UpcDownloadHelper.getOffsetPageDownloadInput(
                    -1,
                    downloadPaginatedUrl = upcDownloadInput.fetchURL,
                    downloadPaginationType = null,
                    tokenList = token,
                    nextUpc = upcTypeName
                )
            )
        }
        return downloadResult
    }

    /**
     * The result is null when no executor is available. Future.get() blocks this coroutine's
     * thread until the task's call() returns.
     */
    private fun executeDownload(upcDownloadInput: UpcDownloadInput): UpcDownloadManagerCallback? =
        UpcExecutorService.getExecutorService()?.submit(
            ExceptionUpcDownloadTask(
                properties, wmShellLogger, vizpickService, wmShellLogHelper,upcDownloadInput
            )
        )?.get()

    private fun getGenericFailureResult(): Data =
        workDataOf("resultCode" to ResultCode.FAILURE.code)

    /**
     * Output keys "resultCode" and "token" hold the page's result code and continuation token. The
     * token is null or empty once the last page is reached.
     */
    private fun sendSuccessResult(result: UpcDownloadManagerCallback.UpcDownloadSuccess): Result =
        Result.success(
            workDataOf(
                "resultCode" to result.code.code,
                "token" to result.token
            )
        )

    private fun sendErrorResult(): Result = Result.failure(getGenericFailureResult())
}
