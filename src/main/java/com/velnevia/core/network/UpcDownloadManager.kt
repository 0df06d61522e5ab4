/*
 * Schedules WorkManager downloads of per-department UPC details and of the feature exception UPC
 * list, and reports how each one ends. A department fetch is enqueued as unique work under a
 * department tag and marked IN_PROGRESS in an in-memory state map. observeUpcDetailsResponse then
 * watches that request's WorkInfo, writes the final state back into the map and passes the result
 * to a DeptFetchResultCallback. The feature flow builds its request only while the feature filter
 * is enabled; on success it stores the shared UpcDownloadHelper.featureList in the database on the
 * IO scope and records the fetch time.
 */
package com.velnevia.core.network

import androidx.appcompat.app.AppCompatActivity
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.facebook.react.bridge.ReactApplicationContext
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.DownloadState
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ResultCode
import com.velnevia.listener.DeptFetchResultCallback
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * workManager may be null. The department fetch and its observer then log ERROR_WORK_MANAGER_INIT,
 * while the feature observer does nothing.
 */
class UpcDownloadManager(
    private val properties: Properties,
    private val wmShellLogger: IShellLogger,
    private val vizpickService: VizpickService,
    private val workManager: WorkManager?
) {
    private var apiCount = AtomicInteger(0)
    /**
     * Each scope has a SupervisorJob, so a failing child coroutine does not cancel the others in
     * that scope. mainScope is used for LiveData observation, which must start on the main thread.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A department with no key has not been started through this instance. A key is set to
     * IN_PROGRESS when its work is enqueued, then replaced by the state from
     * Utils.getDownloadCompleteState once the observed work completes.
     */
    private val deptDownloadState: HashMap<Int, DownloadState> = hashMapOf()

    suspend fun fetchUpcDetailsForDepartment(
        deptId: Int,
        baseUrl: String,
        isSequentialFetchOfUpc: Boolean,
        tokenKey: String
    ): OneTimeWorkRequest {
        // The state is marked before enqueuing, so canPerformNewDownload rejects a second request
        // for the same department right away.
        deptDownloadState[deptId] = DownloadState.IN_PROGRESS
        val workTag = Utils.getUpcDetailsFetchTag(deptId)
        val upcDetailsWorker = Utils.createUpcDetailsWorkRequest(
            workTag,
            deptId,
            baseUrl,
            null,
            isSequentialFetchOfUpc,
            tokenKey
        )
        // With REPLACE, any pending or running work under the same tag is cancelled and replaced
        // by this request. When workManager is null, the request is returned without being
        // enqueued.
        workManager?.enqueueUniqueWork(workTag, ExistingWorkPolicy.REPLACE, upcDetailsWorker)
            ?: wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_WORK_MANAGER_INIT",
                    fileName = UpcDownloadManager::class.simpleName,
                    message = "Failed to init work manager"
                )
            )
        // The caller passes this request to observeUpcDetailsResponse, which tracks it by its id.
        return upcDetailsWorker
    }

    fun fetchExceptionUpcs(
        lifecycleOwner: AppCompatActivity,
        exceptionDownloadLiveDataInProgress: MutableStateFlow<Boolean>
    ) {
        apiCount.set(0)
        // Always null here, so the list below can only hold the feature request.
        val ocadoFilterInfo: Pair<OneTimeWorkRequest, String>? = null

        val featureFilterInfo = fetchFeatureUpcs()
        val listOfFilterFetchWorks: List<OneTimeWorkRequest> =
            listOfNotNull(ocadoFilterInfo?.first, featureFilterInfo?.first)
        // with nothing to fetch (the feature filter off) the download is done
        if (listOfFilterFetchWorks.isEmpty()) exceptionDownloadLiveDataInProgress.value = false
        else workManager?.beginWith(listOfFilterFetchWorks)?.enqueue()

        // Called even when the feature filter is off. With a null request,
        // observeFeatureUpcResponse registers no observer.
        observeFeatureUpcResponse(
            featureFilterInfo?.first,
            lifecycleOwner,
            exceptionDownloadLiveDataInProgress
        )
    }

    /**
     * Builds the request but does not enqueue it. It returns null when the feature filter is
     * disabled, and otherwise returns the request paired with its tag.
     */
    fun fetchFeatureUpcs(): Pair<OneTimeWorkRequest, String>? {
        if (properties.isFeatureFilterEnabled().not()) {
            return null
        }
        val workTag = Utils.getExceptionUpcFetchTag("FEATURE")
        val worker = Utils.createExceptionUpcWorkRequest(
            workTag,
            UpcDownloadHelper.getExceptionUpcDownloadUrl(
                properties,
                "FEATURE"
            ),
            null,
            true,
            "FEATURE"
        )
        // The success flag is reset before the run. setLastFetchTsOfFeatureData therefore only
        // records a time after the observer sets the flag back to true for this download.
        properties.setIsFeatureApiDownloadSuccess(false)
        return Pair(worker, workTag)
    }

    fun observeFeatureUpcResponse(
        featureFilterWorker: OneTimeWorkRequest?,
        lifecycleOwner: AppCompatActivity,
        exceptionDownloadLiveDataInProgress: MutableStateFlow<Boolean>
    ) {
        mainScope.launch {
            workManager?.let { wm ->
                featureFilterWorker?.let {
                    // The observer is bound to lifecycleOwner's lifecycle and fires on every
                    // WorkInfo change, not only on completion.
                    wm.getWorkInfoByIdLiveData(it.id).observe(lifecycleOwner) { workInfo ->
                        try {
                            // The progress flag is cleared on any completed state and also when
                            // workInfo is null. The success flag and the database insert happen
                            // only for SUCCEEDED.
                            workInfo?.run {
                                if (UpcDownloadHelper.isWorkCompleted(this)) {
                                    if (state == WorkInfo.State.SUCCEEDED) {
                                        properties.setIsFeatureApiDownloadSuccess(true)
                                        updateFeatureDataInDb("FEATURE")
                                    }
                                    exceptionDownloadLiveDataInProgress.value = false
                                }
                            } ?: run { exceptionDownloadLiveDataInProgress.value = false }
                        } catch (e: Exception) {
                            wmShellLogger.sendErrorLog(
                                ErrorParams(
                                    errorCode = "ERROR_EXCEPTION_ITEMS_FETCH",
                                    fileName = UpcDownloadManager::class.simpleName,
                                    message = "Failed to fetch upc data due to ${e.localizedMessage}",
                                    requestBody = LinkedHashMap<String, String>().apply { put("upcType", "FEATURE") }
                                )
                            )
                            exceptionDownloadLiveDataInProgress.value = false
                        }
                    }
                }
            }
        }
    }

    /**
     * exceptionUpcType is used only in the error log; the insert always uses "FEATURE".
     */
    private fun updateFeatureDataInDb(exceptionUpcType: String) {
        ioScope.launch {
            try {
                if (UpcDownloadHelper.featureList.isNotEmpty()) {
                    vizpickService.insertUpcsIntoDb(UpcDownloadHelper.featureList, "FEATURE")
                    // The shared list is cleared after a successful insert and also in the catch
                    // block, so its items are not inserted again later.
                    UpcDownloadHelper.featureList.clear()
                }
                // This runs even when the list was empty, as long as the feature flags allow it.
                setLastFetchTsOfFeatureData()
            } catch (e: Exception) {
                wmShellLogger.sendErrorLog(
                    ErrorParams(
                        errorCode = "ERROR_EXCEPTION_ITEMS_INSERT",
                        fileName = UpcDownloadManager::class.simpleName,
                        message = "Failed to insert upc details into table ${e.localizedMessage}",
                        requestBody = LinkedHashMap<String, String>().apply { put("upcType", exceptionUpcType) }
                    )
                )
                UpcDownloadHelper.featureList.clear()
            }
        }
    }

    fun observeUpcDetailsResponse(
        upcDetailsWorker: OneTimeWorkRequest,
        refreshType: String,
        workerTriggerTime: Long,
        reactContext: ReactApplicationContext,
        lifecycleOwner: AppCompatActivity,
        callback: DeptFetchResultCallback
    ) {
        mainScope.launch {
            workManager?.getWorkInfoByIdLiveData(upcDetailsWorker.id)
                ?.observe(lifecycleOwner) { workInfo ->
                    workInfo?.run {
                        try {
                            if (UpcDownloadHelper.isWorkCompleted(this)) {
                                // When the output map is empty, nothing happens: the department
                                // state is not updated and the callback is not called.
                                val outputData = outputData.keyValueMap
                                if (outputData.isNotEmpty()) {
                                    val upcDetailsOutputPair =
                                        UpcDownloadHelper.getUpcDetailsOutput(outputData)
                                    val deptId: Int = upcDetailsOutputPair.first
                                    // Both branches run the same steps. Success means the state is
                                    // SUCCEEDED, and every other completed state counts as a
                                    // failure.
                                    if (upcDetailsOutputPair.second == "sequentialFetch") {
                                        val isDownloadSuccess: Boolean =
                                            state == WorkInfo.State.SUCCEEDED
                                        if (isDownloadSuccess) {
                                            // After a successful department download, the flag
                                            // allowing inventory data downloads from the API is
                                            // turned off.
                                            properties.setCanDownloadInventoryDataFromApi(false)
                                        }
                                        // canPerformNewDownload allows a new fetch only once this
                                        // stored state is FAILED or COMPLETE.
                                        deptDownloadState[deptId] =
                                            Utils.getDownloadCompleteState(isDownloadSuccess)
                                        UpcDownloadHelper.sendUpcDetailsResult(
                                            isDownloadSuccess,
                                            deptId,
                                            callback
                                        )
                                    } else {
                                        val isDownloadSuccess: Boolean =
                                            state == WorkInfo.State.SUCCEEDED
                                        if (isDownloadSuccess) {
                                            properties.setCanDownloadInventoryDataFromApi(false)
                                        }
                                        deptDownloadState[deptId] =
                                            Utils.getDownloadCompleteState(isDownloadSuccess)
                                        UpcDownloadHelper.sendUpcDetailsResult(
                                            isDownloadSuccess,
                                            deptId,
                                            callback
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // When an exception occurs, it is logged and the callback is not
                            // called for this update.
                            wmShellLogger.sendErrorLog(
                                ErrorParams(
                                    errorCode = "ERROR_OBSERVING_DOWNLOAD_DATA",
                                    fileName = UpcDownloadManager::class.simpleName,
                                    message = ErrorUtils.getErrorMsg(e.localizedMessage)
                                )
                            )
                        }
                    }
                }
                ?: wmShellLogger.sendErrorLog(
                    ErrorParams(
                        errorCode = "ERROR_WORK_MANAGER_INIT",
                        fileName = UpcDownloadManager::class.simpleName,
                        message = "Failed to init work manager"
                    )
                )
        }
    }

    /**
     * Returns true for a department that has never been recorded. It returns false while its state
     * is IN_PROGRESS or any state other than FAILED or COMPLETE, and also when a key maps to null.
     * For example, after fetchUpcDetailsForDepartment(5, ...), department 5 stays blocked until
     * the observer stores a completed state for it.
     */
    fun canPerformNewDownload(deptId: Int): Boolean {
        return if (deptDownloadState.containsKey(deptId)) {
            deptDownloadState[deptId]?.let { downloadState ->
                downloadState == DownloadState.FAILED || downloadState == DownloadState.COMPLETE
            } ?: run {
                false
            }
        } else {
            true
        }
    }

    /**
     * Stores the current time as the last exception upc fetch time, but only while the
     * feature filter is enabled and its API download has succeeded.
     * */
    private fun setLastFetchTsOfFeatureData() {
        val isFeatureFilterEnabled = properties.isFeatureFilterEnabled()
        // The && short-circuits, so the success flag is only read while the filter is enabled.
        val isFeatureApiDownloadSuccess =
            isFeatureFilterEnabled && properties.isFeatureApiDownloadSuccess()
        if (isFeatureFilterEnabled && isFeatureApiDownloadSuccess) {
            properties.setLastFetchedTsOfExceptionUpc(Utils.getCurrentTime())
        }
    }

    /**
     * A result type with two cases. The success case can carry an optional department id, a token
     * list and a single token; the failure case carries only the result code.
     */
    sealed class UpcDownloadManagerCallback(code: ResultCode) {
        class UpcDownloadSuccess(val code: ResultCode, val deptId: Int? = null, val tokenList: Array<String>? = null, val token: String? = null) :
            UpcDownloadManagerCallback(code)

        class UpcDownloadFailure(private val code: ResultCode) : UpcDownloadManagerCallback(code)
    }
}
