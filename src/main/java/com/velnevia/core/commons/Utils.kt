/*
 * Stateless helpers for a scanning app that build WorkManager download requests, derive tags,
 * session ids and joined department strings from department lists, and translate between scanner
 * context, Bundles, SGLN strings and Location objects. The work-request builders pair with the tag
 * helpers, so each enqueued job can carry a timestamped tag. getEventContext writes the three
 * Bundle keys that isScannerContextNull reads back, so those key strings must stay identical.
 * Every SGLN helper ends in getZoneAisleSectionFromSgln, which fixes the segment layout the rest
 * assume.
 */
package com.velnevia.core.commons

import android.content.Context
import android.os.Bundle

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf

import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.CCMModuleFlagStatus
import com.velnevia.core.models.DownloadState
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.Location
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.workers.ExceptionDownloadWorker
import com.velnevia.core.workers.UpcDownloadWorker

import java.util.concurrent.TimeUnit

import kotlin.random.Random

object Utils {

    fun getCurrentTime(): Long = System.currentTimeMillis()

    /**
     * The job runs only while a network is connected; no backoff criteria are set, so
     * WorkManager's default retry backoff applies, and a null token is stored as a null input
     * value.
     */
    fun createExceptionUpcWorkRequest(tag: String, url: String, token: String?, isFirstPage: Boolean, upcType: String): OneTimeWorkRequest {
        return OneTimeWorkRequestBuilder<ExceptionDownloadWorker>()
            .addTag(tag)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(
                workDataOf(
                    "url" to url,
                    "token" to token,
                    "isFirstPage" to isFirstPage,
                    "upcType" to upcType
                )
            )
            .build()
    }

    /**
     * Linear backoff with a 10 second base makes retries wait about 10, 20, 30 seconds and so on;
     * the download-type key is "DownloadType", capitalised unlike the other input keys.
     */
    fun createUpcDetailsWorkRequest(tag: String, deptId: Int, url: String, tokenList: String?, initialData: Boolean, dataDownloadType: String): OneTimeWorkRequest {
        return OneTimeWorkRequestBuilder<UpcDownloadWorker>()
            .addTag(tag)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10L,
                TimeUnit.SECONDS
            )
            .setInputData(
                workDataOf(
                    "initialData" to initialData,
                    "deptId" to deptId,
                    "url" to url,
                    "DownloadType" to dataDownloadType,
                    "tokenList" to tokenList
                )
            )
            .build()
    }


    fun getEventContext(scannerContext: ScannerContext): Bundle {
        return Bundle().apply {
            // Only the first department id is stored; an empty list gives 0, and a fractional
            // Number is truncated by toInt, so 12.7 becomes 12.
            putInt("deptSelected", scannerContext.deptId.getOrElse(0) { 0 }.toInt())
            putString("aisleSelected", scannerContext.aisle)
            putString("aisleSessionId", scannerContext.aisleSessionId)
        }
    }

    fun getAisleSessionId(deptIdList: List<Number>, aisle: String, timestamp: Long): String {
        // For [5, 7], "A12" and 1000 this yields "5_A12_1000"; an empty list yields "0_A12_1000".
        return "${deptIdList.getOrElse(0) { 0 }.toInt()}_${aisle}_$timestamp"
    }

    /**
     * The millisecond timestamp makes tags from separate calls differ unless two calls land in the
     * same millisecond.
     */
    fun getUpcDetailsFetchTag(deptId: Int): String = "${deptId}-${System.currentTimeMillis()}-upc-download-worker-tag"
    /**
     * Unlike the department tag, this one has spaces around the hyphen before "upc".
     */
    fun getExceptionUpcFetchTag(upcType: String) = "${getCurrentTime()}-${upcType} - upc-download-worker-tag"

    fun updateUpcDetailsInPreference(properties: Properties, deptId: Int, initialData: Boolean, isFirstPage: Boolean, tokenList: String?) = properties.addUpcDetailsCache(deptId, initialData, isFirstPage, tokenList)

    fun getDownloadCompleteState(isComplete: Boolean) = if(isComplete) DownloadState.COMPLETE else DownloadState.FAILED

    fun getDeptIdEmitTag(arrayOfDeptIds: List<Number>) : String{
        // An empty list returns the literal "0", matching the fallback in getAisleSessionId.
        var comaSeperatedString = "0"

        if(arrayOfDeptIds.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            for (deptId in arrayOfDeptIds) {
                stringBuilder.append("${deptId.toInt()}_")
            }
            // Drops the trailing underscore, so [3, 4.9] gives "3_4".
            comaSeperatedString = stringBuilder.substring(0, stringBuilder.length - 1)

        }

        return comaSeperatedString
    }



     /**
      * Same join as getDeptIdEmitTag but with commas, and an empty list gives "" rather than "0".
      */
     fun getCommaSeparatedDeptId(deptId: List<Number>, wmShellLogger: IShellLogger): String {
        if (deptId.isEmpty())
            return ""

        try {
            val stringBuilder = StringBuilder()
            for (singleDept in deptId) {
                stringBuilder.append("${singleDept.toInt()}").append(",")
            }
            return stringBuilder.substring(0, stringBuilder.length - 1)
        }catch (e: Exception){
            // On failure the raw list is logged, joined with commas, and the caller receives "".
            wmShellLogger.sendErrorLog(ErrorParams(errorCode = "ERROR_PARSING_DEPT_LIST", fileName = Utils::class.simpleName, message = ErrorUtils.getErrorMsg(e.localizedMessage), requestBody = mutableMapOf(Pair("deptId", deptId.joinToString(",")))))
            return ""
        }
    }

    fun getDeptIdFromScannerContext(properties: Properties) = properties.scannerContext.deptId


    fun getSGLNInformationFromLocation(locationList: List<Location?>, currentAisle: String): String? {
        if(locationList.isEmpty())
            return null

        // Picks the first non-null location whose derived aisle equals currentAisle, otherwise
        // falls back to the first element; if that element is null the result is null.
        return (locationList.firstOrNull {
            it != null && currentAisle == getAisleFromLocation(it)
        } ?: locationList[0])?.sgln
    }

    /**
     * Zone "A" with aisle 12 gives "A12"; an aisle of 0 or less is left out, giving just "A", and
     * a null zone gives just the number.
     */
    fun getAisleFromLocation(location: Location): String {
        val aisleBuilder = StringBuilder()
        if(location.zone != null)
            aisleBuilder.append(location.zone)
        if(location.aisle > 0)
            aisleBuilder.append(location.aisle)

        return aisleBuilder.toString()
    }

    fun getColorFromAssets(context: Context,colorRes: Int): String {
        // Returns the string resource for colorRes, so the color must be defined as a string
        // resource, not a color resource.
        return context.resources.getString(colorRes)
    }

    fun getScreenHeight(context: Context): Double {
        return try {
            context.resources.displayMetrics.heightPixels.toDouble()
        } catch (e: Exception) {
            // Any failure reading display metrics reports a height of 0.0, which callers must
            // treat as unknown.
            0.0
        }
    }

    fun getDownstockRequestBody(upc: Long, isDownstock: Boolean, status: ItemAcknowledgement): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["upc"] = "$upc"
        map["downstock"] = "$isDownstock"
        map["status"] = "${status.name}"

        return map
    }


    fun isScannerContextNull(bundle: Bundle?): Boolean{
        // A null bundle returns false, while a present bundle returns true if any field is
        // missing; getInt yields 0 for an absent department key.
        return  if(bundle == null) {
            false
        }else {
            val deptId = bundle.getInt("deptSelected")
            val aisleSelected = bundle.getString("aisleSelected") ?: ""
            val aisleSessionId = bundle.getString("aisleSessionId") ?: ""

            (deptId == 0 || aisleSelected.isEmpty() || aisleSessionId.isEmpty())

        }
    }

    fun getFeatureLocationFromSgln(listOfSgln: List<String>): List<String> {
        return listOfSgln.map {
            // "x.y.A.12.3" becomes "A12-3".
            val (zone, aisle, section) = getZoneAisleSectionFromSgln(it)
            "${zone}${aisle}-${section}"
        }
    }

    fun getOverlayColor(colorRes: Int,context: Context): String {
        return getColorFromAssets(context, colorRes)
    }

    fun getLocationFromSgln(sgln: String, modLoc: String, barcode: List<String>): Location {
        val (zone, aisle, section) = getZoneAisleSectionFromSgln(sgln)

        // Arguments are positional: section, aisle, modLoc, sgln, zone, barcode; non-numeric aisle
        // or section segments throw NumberFormatException.
        return Location(section.toInt(), aisle.toInt(), modLoc, sgln, zone, barcode)
    }

    // The dot-separated SGLN carries zone, aisle and section in segments 2, 3 and 4
    fun getZoneAisleSectionFromSgln(sgln: String): Triple<String, String, String> {
        // An SGLN with fewer than five segments throws IndexOutOfBoundsException.
        val locationLevel = sgln.split(".")
        val zone = locationLevel[2]
        val aisle = locationLevel[3]
        val section = locationLevel[4]

        return Triple(zone, aisle, section)
    }

    fun getExceptionFlagStatus(isExceptionEnabled: Boolean, properties: Properties): CCMModuleFlagStatus =
        CCMModuleFlagStatus(properties.isClearanceFilterEnabled(), properties.isFeatureFilterEnabled(), properties.isDeletedFilterEnabled(), properties.isNewLocationLogicEnabled(), isExceptionEnabled)

    /**
     * Random.nextInt can be negative, so an id can look like "US-100-u1--42".
     */
    fun getCorrelationId(siteId: String, countryCode: String, userId: String): String = "${countryCode}-${siteId}-${userId}-${Random.nextInt()}"
}
