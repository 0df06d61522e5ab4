/*
 * Collects fixed strings for structured log records: camelCase field keys, upper-case error titles
 * and human-readable messages, all held as compile-time constants in one stateless object. The
 * string values are what reach the log. Changing a value's text changes what searches over the
 * records must match, while renaming a constant only affects Kotlin code.
 */
package com.velnevia.core.commons

/**
 * A const val is inlined at each use, so code compiled separately against an older value keeps
 * that value until it is rebuilt.
 */
object SplunkConstants {
    // log keys
    const val KEY_BARCODE_VALUE = "barcodeValue"
    const val KEY_ERROR_CODE = "errorCode"
    const val KEY_BARCODE_TYPE = "barcodeType"
    const val KEY_REQUEST_BODY = "requestBody"
    const val KEY_CORRELATION_ID = "correlationId"
    /**
     * The KEY_INFO_ keys name the details of a backend call: the response code, the API method,
     * the backend and a message.
     */
    const val KEY_INFO_RESPONSE_CODE = "responseCode"
    const val KEY_INFO_API_METHOD = "apiMethod"
    const val KEY_INFO_BACKEND = "backend"
    const val KEY_INFO_MESSAGE = "message"
    const val KEY_TIMESTAMP = "timestamp"
    const val KEY_FILE_NAME = "fileName"
    const val KEY_PAGE_SIZE = "pageSize"
    const val KEY_TOTAL_TIME = "totalTime"

    // error titles
    const val ERROR_AUTHENTICATION = "ERROR_AUTHENTICATION"
    /**
     * Except for ERROR_DEPARTMENT_ARRAY, each title's text repeats its constant name exactly, so
     * the name is what shows up in the log.
     */
    const val ERROR_OVERLAY_TOUCHED = "ERROR_OVERLAY_TOUCHED"
    const val ERROR_TELEMETRY = "ERROR_TELEMETRY"
    const val ERROR_USER_ACKNOWLEDGEMENT = "ERROR_USER_ACKNOWLEDGEMENT"
    const val ERROR_TRACKING_BARCODES = "ERROR_TRACKING_BARCODES"
    const val ERROR_LOGGING = "ERROR_LOGGING"
    const val ERROR_AISLE_CLICK = "ERROR_AISLE_CLICK"
    const val ERROR_UPC_SELECTION = "ERROR_UPC_SELECTION"
    const val ERROR_ITEM_DETAILS_FETCH = "ERROR_ITEM_DETAILS_FETCH"
    /**
     * Here the text differs from the constant name, so a log search has to use
     * ERROR_CONVERTING_DEPARTMENT_ARRAY rather than the name.
     */
    const val ERROR_DEPARTMENT_ARRAY = "ERROR_CONVERTING_DEPARTMENT_ARRAY"
    const val ERROR_PARSING_DEPT_LIST = "ERROR_PARSING_DEPT_LIST"
    const val ERROR_INVALID_DEPT_ID = "ERROR_INVALID_DEPT_ID"
    const val ERROR_OBSERVING_DOWNLOAD_DATA = "ERROR_OBSERVING_DOWNLOAD_DATA"
    const val ERROR_DELTA_FETCH_DOWNLOAD = "ERROR_DELTA_FETCH_DOWNLOAD"
    const val ERROR_INVENTORY_FETCH_DOWNLOAD = "ERROR_INVENTORY_FETCH_DOWNLOAD"
    const val ERROR_UNDEFINED_DOWNLOADTYPE = "ERROR_UNDEFINED_DOWNLOADTYPE"
    const val ERROR_INVALID_URL = "ERROR_INVALID_URL"
    const val ERROR_WORK_MANAGER_INIT = "ERROR_WORK_MANAGER_INIT"
    const val ERROR_SCANNER_CONTEXT = "ERROR_SCANNER_CONTEXT"
    const val ERROR_GETTING_SCANNED_BARCODE = "ERROR_GETTING_SCANNED_BARCODE"
    const val ERROR_UPC_DELETE = "ERROR_UPC_DELETE"
    const val ERROR_UPC_LABEL_TYPE = "ERROR_UPC_LABEL_TYPE"
    const val ERROR_CAMERA_SCANNER = "ERROR_CAMERA_SCANNER"
    const val ERROR_DATABASE_CLEAR = "ERROR_DATABASE_CLEAR"
    const val ERROR_UPC_DETAILS_INSERT = "ERROR_UPC_DETAILS_INSERT"
    const val ERROR_CID_DELTA_UPDATES = "ERROR_CID_DELTA_UPDATES"
    const val ERROR_CID_INSERT = "ERROR_CID_INSERT"

    // additional info
    const val ADDITIONAL_INFO = "additional info"

    const val EXTRA_UPC_SCANNED = "EXTRA_UPC_SCANNED"
    const val ERROR_SENDING_EXTRA_UPC_SCANNED = "ERROR_SENDING_EXTRA_UPC_SCANNED"


    // error types for V3 log api
    const val ERROR_V3_LOG = "ERROR_V3_LOG"
    /**
     * This title follows the same ERROR_SENDING_ pattern as ERROR_SENDING_EXTRA_UPC_SCANNED, and
     * its text also equals its name.
     */
    const val ERROR_SENDING_V3_EVENT = "ERROR_SENDING_V3_EVENT"


    //error messages
    const val MESSAGE_FALLBACK_ERROR = "Something went wrong"
    /**
     * None of these messages has a format placeholder, so any extra detail has to be joined on at
     * the call site.
     */
    const val MESSAGE_SCANNER_CONTEXT = "Scanner context is null"
    const val MESSAGE_DEPT_ID_EMPTY = "AisleClick: received empty dept id list from vizpick mini layer"
    const val MESSAGE_AISLE_CLICK = "Activity context becoming null while performing dept data download"
    const val MESSAGE_INVALID_DEPT_ID =
        "Failed to download topstock data due to either invalid deptId"
    const val MESSAGE_INVALID_URL = "Failed to download topstock data due to invalid url"
    const val MESSAGE_UNDEFINED_DOWNLOADTYPE =
        "Failed to fetch topstock data due to undefined downloadType"
    const val MESSAGE_ERROR_LOGGING = "Error logging crash log"
    /**
     * The text ends in "due to " with a trailing space, as MESSAGE_CONVERT_DEPT_ARRAY ends in
     * "cause: ". Text appended directly after either one therefore reads as one sentence.
     */
    const val MESSAGE_ASSOCIATE_DB_DELETE_FAILURE =
        "Failed to delete AssociateFeedback action table due to "
    const val MESSAGE_CONVERT_DEPT_ARRAY =
        "exception occurred while converting dept array to deptList, cause: "
    const val MESSAGE_UPC_DELETE_FAILURE = "Failed to delete upc records from table"
    const val MESSAGE_DELTA_FETCH_DOWNLOAD_FAILED = "Failed to fetch delta updates"
    const val MESSAGE_INVENTORY_FETCH_DOWNLOAD_FAILED = "Failed to fetch inventory updates"
    const val MESSAGE_WORK_MANAGER_INIT = "Failed to init work manager"
    const val MESSAGE_SHELL_CLEAR = "Error performing shell clear data"
    const val MESSAGE_UPC_INSERT_FAILURE = "Failed to insert upc details into table"
    const val MESSAGE_ELIGIBILITY_UPDATE_FAILURE = "failed to update eligibility of cid"
    const val MESSAGE_CID_INSERT_FAILURE = "Failed to insert cid details into table"

    // messages for V3 API call
    const val MESSAGE_V3_LOG_API = "Failed to call v3 api due to invalid user data"
    const val MESSAGE_V3_LOG_API_INVALID_USER = "Failed to call v3 api due to invalid user data"
    const val MESSAGE_V3_LOG_API_REFRESH_TOKEN = "Failed to call v3 api due to invalid user token"
}
