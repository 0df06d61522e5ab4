/*
 * Gathers the string keys and event names for logging scanner sessions and scans. The KEY_
 * constants name entries in an event's data map, and the four _EVENT constants name the events
 * themselves.
 */
package com.wm.wmlogger.utils

object LoggerConstants {

    const val KEY_TIMESTAMP = "timeStamp"
    const val KEY_FEATURE_APP = "featureApp"
    const val KEY_SYMBOLOGY = "symbology"
    const val KEY_SESSION_ID = "scannerSessionId"
    const val KEY_SCAN_MODE = "scanMode"
    const val KEY_SCAN_TYPE = "scanType"
    const val KEY_LAST_SCAN_TIMESTAMP = "lastScanTimestamp"
    const val KEY_SCAN_INITIATE_TIMESTAMP = "scanInitiateTimestamp"
    const val KEY_BELRITRA_OUTPUT_TIMESTAMP = "belritraOutputTimeStamp"
    const val KEY_SCANNER_OUTPUT_TIMESTAMP = "scannerOutputTimeStamp"
    /**
     * The written key is sessionCompleteTimestamp, not a name containing scan.
     */
    const val KEY_SCAN_COMPLETE_TIMESTAMP = "sessionCompleteTimestamp"
    const val KEY_SCANNER_PROCESSING_TIME = "scannerProcessingTime"
    /**
     * The value written is sdkProcessingTime, not a name containing belritra.
     */
    const val KEY_BELRITRA_PROCESSING_TIME = "sdkProcessingTime"
    const val KEY_BARCODE_SCAN_TYPE = "barcodeScanType"
    const val KEY_CORRELATION_ID = "correlationId"
    const val KEY_SCAN_ID = "scanId"
    const val KEY_SCANNER_VERSION = "scannerVersion"
    /**
     * The written key is scanErrorCode, although the constant's name says type.
     */
    const val KEY_SCAN_ERROR_TYPE = "scanErrorCode"
    const val KEY_SCAN_ERROR_MESSAGE = "scanErrorMessage"

    /**
     * Event names use snake case, while the data keys above use camel case.
     */
    const val SCAN_SESSION_START_EVENT = "scanner_session_start"
    const val SCAN_SESSION_END_EVENT = "scanner_session_end"
    const val SCAN_EVENT = "scanner_scan_success"
    const val SCAN_ERROR_EVENT = "scanner_scan_error"
}
