/*
 * Supports a per-department UPC download run through WorkManager. getUpcCacheData compares the
 * cached per-department fetch timestamps with the limits in Properties to pick a full, delta or no
 * fetch. The remaining methods turn worker input Data and output maps into UpcDownloadInput
 * objects or pairs, and report the final result to a DeptFetchResultCallback. Being a singleton,
 * the object also holds one featureList that every caller shares.
 */
package com.velnevia.core.network

import androidx.work.Data
import androidx.work.WorkInfo

import com.velnevia.bridge.JSONUtils
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.UrlUtils
import com.velnevia.core.models.ResultCode
import com.velnevia.core.models.UpcDownloadInput
import com.velnevia.listener.DeptFetchResultCallback

import java.util.concurrent.TimeUnit

import kotlin.Pair

object  UpcDownloadHelper {
    fun sendUpcDetailsResult(isSuccess: Boolean, deptId: Int, callback: DeptFetchResultCallback) {
        val resultCode = if (isSuccess) ResultCode.SUCCESS else ResultCode.FAILURE
        // The callback receives both the parameter list built from the department and outcome, and
        // the matching result code.
        val args = JSONUtils.getUpcDetailsParamsList(deptId, isSuccess)
        callback.deptDownloadCallback(args, resultCode)
    }

    fun getUpcDetailsOutput(workerOutput: Map<String, Any>): Pair<Int, String> {
        // A missing key gives 0 and a missing fetchType gives an empty string, but a value of
        // another type throws ClassCastException at the cast.
        val departmentId = workerOutput.get("deptId") as Int? ?: 0
        val fetchType = workerOutput.get("fetchType") as String? ?: ""
        return Pair(departmentId, fetchType)
    }

    fun getUpcCacheData(
        departmentId: Int,
        properties: Properties
    ): Pair<String, Long> {
        val upcDetailsData = properties.upcDetailsCache
        val downloadInventoryDataFromApi = properties.canDownloadInventoryDataFromApi()
        // When data may come from the API, the cache is cleared first, so later calls find no
        // department and also choose a full fetch.
        if (downloadInventoryDataFromApi) {
            properties.clearUpcDetailsCache()
            return Pair("FullDataFetch", 0L)
        }else if (upcDetailsData?.departmentValidity?.containsKey(departmentId.toString()) != true) {
            return Pair("FullDataFetch", 0L)
        } else {
            val validity = upcDetailsData?.departmentValidity?.get(departmentId.toString())
            if (validity != null) {
                val lastDownloadedTime = validity.lastFetchTS
                // Counts seconds since the last fetch of any kind; a lastFetchTS taken 600000 ms
                // ago gives 600.
                val timeDiffInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastDownloadedTime)

                // Counts separately from the last full fetch, which is compared with the delta
                // expiry.
                val timeDiffInseconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - validity.lastFetchTSForFullFetch)
                val isLastFullFetchTimeInvalid = timeDiffInseconds > properties.getDeltaFetchExpiryTime()

                // A full fetch is needed when the last full fetch has expired or the last download failed
                val isLastFetchFailed = isLastFullFetchTimeInvalid || !validity.isDownloadSuccess
                if (isLastFetchFailed) {
                    return Pair("FullDataFetch", 0L)
                }
                else {
                    // For example, with upcValidityTime 300 and 600 seconds elapsed, a delta fetch
                    // starts from lastDownloadedTime; at 200 seconds, control falls through to
                    // NoDataFetch.
                    if (timeDiffInSeconds > properties.upcValidityTime) {
                      return Pair("DeltaDataFetch", lastDownloadedTime)
                    }
                }
            }
        }
        return Pair("NoDataFetch", 0L)
    }

    fun isWorkCompleted(workInfo: WorkInfo): Boolean {
        // isFinished is also true for CANCELLED, so this check leaves cancelled work out.
        return workInfo.state.isFinished && (workInfo.state == WorkInfo.State.SUCCEEDED || workInfo.state == WorkInfo.State.FAILED)
    }

    fun getUpcDownloadInput(inputData: Data) : UpcDownloadInput {
        val initialData = inputData.getBoolean("initialData", false)
        val departmentId = inputData.getInt("deptId", 0)
        val downlaodUrl = inputData.getString("url")
        // The key "DownloadType" feeds downloadType and "tokenList" feeds token; missing strings
        // come back null.
        val downloadPaginationUrl = inputData.getString("DownloadType")
        val nextToken = inputData.getString("tokenList")
        return UpcDownloadInput(
            deptId = departmentId,
            initialData = initialData,
            fetchURL = downlaodUrl,
            downloadType = downloadPaginationUrl, token = nextToken,
            upcType = null)
    }

    fun getExceptionUpcDownloadUrl(properties: Properties, upcType: String,
                                   nextToken: String? = null): String {
        return  UrlUtils.getExceptionUpcUrl(properties, upcType, nextToken)
    }

    /**
     * Reads different keys than getUpcDownloadInput and sets no department, so deptId and the
     * remaining fields take UpcDownloadInput's defaults.
     */
    fun getExceptionUpcDownloadInput(inputData: Data) : UpcDownloadInput {
        val downlaodUrl = inputData.getString("url")
        val token = inputData.getString("token")
        val isFirstPage = inputData.getBoolean("isFirstPage",false)
        val upcData = inputData.getString("upcType")
        return UpcDownloadInput(
            fetchURL = downlaodUrl,
            token = token,
            isFirstPage = isFirstPage,
            upcType = upcData

        )
    }

    fun getOffsetPageDownloadInput(deptIds: Int, downloadPaginatedUrl: String?,
                            downloadPaginationType: String?, tokenList: String?,nextUpc: String?) : UpcDownloadInput {
        // Used for pages after the first, so initialData and isFirstPage are both fixed to false.
        return UpcDownloadInput(
            deptId = deptIds,
            initialData = false,
            fetchURL = downloadPaginatedUrl,
            downloadType = downloadPaginationType,
            token = tokenList,
            isFirstPage = false,
            upcType = nextUpc)
    }

    val featureList = mutableListOf<UPCDetails>()
}
