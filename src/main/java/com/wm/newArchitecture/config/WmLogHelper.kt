/*
 * Builds scanner analytics events and sends them through WMLogger, using session data held in a
 * LoggerModel. setLoggerConfig must run first, because every session event method does nothing
 * while that model is null. sessionStartEvent stamps the initiation time as both the start and the
 * last-scan timestamp. Each sendScannerEvent then measures from the last-scan timestamp and moves
 * it forward. logError writes a standalone error log and then a session-scoped error event.
 */
package com.wm.newArchitecture.config

import com.wm.newArchitecture.model.ErrorParams
import com.wm.newArchitecture.model.LoggerModel
import com.wm.newArchitecture.utils.ScannerUtils
import com.wm.wmlogger.WMLogger
import com.wm.wmlogger.utils.LoggerUtil
import com.wm.wmscanner.util.BarcodeUtils

class WmLogHelper(private val wmLogger: WMLogger) {

    /**
     * Null until setLoggerConfig runs, and set back to null by clearResources. Updates replace it
     * with copies.
     */
    private var loggerModel: LoggerModel? = null

    fun setLoggerConfig(loggerModel: LoggerModel?){
        this.loggerModel = loggerModel
        // An enabled value of null or false turns engine logging off.
        wmLogger.setLoggingEnabledForEngines(loggerModel?.enabled == true)
    }

    // Start Time
    // Feature APP Name
    // Duration of Scanner Open
    // Scan type
    // Version of Scanner SDK
    // Battery Percentage
    fun sessionStartEvent(scanType: String?, batteryPercentage: Int, sdkName: String?, startTime: Long, initiateTime: Long) {
        // Both timestamps take initiateTime, so the first scan event's sdkProcessingTime is taken
        // between its SDK output time and this initiation. If the model is null, the copy stays
        // null and nothing is logged.
        loggerModel = loggerModel?.copy(scanInitiateTimestamp = initiateTime , lastScanTimestamp = initiateTime)
        loggerModel?.let {
            val eventMap = HashMap<String, Any?>()
            eventMap["scannerSessionId"] = it.sessionId.toString()
            eventMap["scanInitiateTimestamp"] = it.scanInitiateTimestamp
            eventMap["featureApp"] = it.featureAppName
            eventMap["correlationId"] = it.correlationId
            eventMap["scanType"] = scanType
            eventMap["scannerVersion"] = LoggerUtil.scannerVersion
            eventMap["batteryPercentage"] = batteryPercentage
            // Measures from startTime to initiateTime, which is the time the scanner took to open.
            eventMap["scannerOpenTime"] = LoggerUtil.getTimeDifference(startTime, initiateTime)
            eventMap["SDKName"] = sdkName
            eventMap["scannerArchitecture"] = "v2"
            // The cast is unchecked because generics are erased, so null values are passed to the
            // logger unchanged.
            wmLogger.log("scanner_session_start", eventMap as Map<String, Any>)
        }
    }

    // END Time
    // FEATURE APP NAME
    // Scan type
    // Version Of SDK
    // Battery Percentage
    fun sessionEndEvent(completeTimestamp: Long, scanType: String?, batteryPercentage: Int, sdkName: String?) {
        loggerModel?.let {
            val eventMap = HashMap<String, Any?>()
            eventMap["scannerSessionId"] = it.sessionId.toString()
            eventMap["sessionCompleteTimestamp"] = completeTimestamp
            eventMap["featureApp"] = it.featureAppName
            eventMap["correlationId"] = it.correlationId
            eventMap["scanType"] = scanType
            eventMap["scannerVersion"] = LoggerUtil.scannerVersion
            eventMap["batteryPercentage"] = batteryPercentage
            eventMap["SDKName"] = sdkName
            eventMap["scannerArchitecture"] = "v2"
            wmLogger.log("scanner_session_end", eventMap as Map<String, Any>)
        }
    }

    // scanID
    // FEATURE APP NAME
    // START TIME -> LAST SCAN TIME
    // END TIME -> CURRENT SCAN TIME
    // DURATION
    // Version Of SDK
    // CORRELATION_ID
    // Decode Type
    fun sendScannerEvent(scannerOutputTime: Long, sdkOutputTime: Long, symbology: String?, scanId: String?, sdkName: String?) {
        loggerModel?.let {
            val eventMap = HashMap<String, Any?>()
            eventMap["scanId"] = scanId
            eventMap["scannerSessionId"] = it.sessionId.toString()
            eventMap["scanInitiateTimestamp"] = it.scanInitiateTimestamp
            eventMap["lastScanTimestamp"] = it.lastScanTimestamp
            eventMap["featureApp"] = it.featureAppName
            eventMap["symbology"] = symbology
            eventMap["correlationId"] = it.correlationId
            eventMap["sdkOutputTimeStamp"] = sdkOutputTime
            eventMap["scannerOutputTimeStamp"] = scannerOutputTime
            // If lastScanTimestamp is null, 0L is used in its place.
            eventMap["sdkProcessingTime"] = LoggerUtil.getTimeDifference(sdkOutputTime, it.lastScanTimestamp ?: 0L)
            eventMap["scannerProcessingTime"] = LoggerUtil.getTimeDifference(scannerOutputTime, sdkOutputTime)
            eventMap["scannerVersion"] = LoggerUtil.scannerVersion
            eventMap["SDKName"] = sdkName
            eventMap["scannerArchitecture"] = "v2"
            wmLogger.log("scanner_scan_success", eventMap as Map<String, Any>)
            // The timestamp moves only after logging. For SDK outputs at 2000 and then 2600, the
            // second event measures from 2000.
            loggerModel = it.copy(lastScanTimestamp = sdkOutputTime)
        }
    }

    fun logError(errorParams: ErrorParams) {
        val errorMap = hashMapOf<String, Any?>(
            "errorCode" to errorParams.errorCode,
            "message" to errorParams.message,
            "correlationId" to errorParams.correlationId,
            "scannerVersion" to LoggerUtil.scannerVersion
        )
        if (errorParams.requestBody != null) {
            // The request body is stored as its string form.
            errorMap["requestBody"] = errorParams.requestBody.toString()
        }
        errorMap["scannerArchitecture"] = "v2"
        wmLogger.logError("scanner_scan_error", errorMap as Map<String, Any>)
        // Always emits a second scanner_scan_error event through sendScannerErrorEvent, which is
        // skipped without a model. The SDK name comes from ScannerUtils.getSdkType text mapped
        // through BarcodeUtils.getSDKType.
        sendScannerErrorEvent(errorParams.errorCode, errorParams.message, BarcodeUtils.getSDKType(ScannerUtils.getSdkType().toString()).name )
    }

    // SessionID, Scanner Architecture, SDK, Scanner Version, Scan Error Code, Scan Error Message, Feature app name, correlationID
    fun sendScannerErrorEvent(errorCode: String?, errorMessage: String?, sdkName: String?) {
        loggerModel?.let {
            val eventMap = HashMap<String, Any?>()
            eventMap["scannerSessionId"] = it.sessionId.toString()
            eventMap["scanErrorCode"] = errorCode
            eventMap["scanErrorMessage"] = errorMessage
            eventMap["featureApp"] = it.featureAppName
            eventMap["correlationId"] = it.correlationId
            eventMap["scannerVersion"] = LoggerUtil.scannerVersion
            eventMap["SDKName"] = sdkName
            eventMap["scannerArchitecture"] = "v2"
            wmLogger.log("scanner_scan_error", eventMap as Map<String, Any>)
        }
    }

    fun clearResources() {
        // The engine logging flag on wmLogger stays as it was. Events stay silent until
        // setLoggerConfig runs again.
        this.loggerModel = null
    }
}
