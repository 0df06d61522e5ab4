/*
 * Gathers the shared constants of the scanner shell: HTTP header names and timeouts, keys for
 * stored user settings and location fields, environment base URIs and consumer ids, and service
 * paths. It also holds SQL statements for the AssociateFeedbackAction table, event names,
 * telemetry field names and barcode format labels. Every member is a const val, so the compiler
 * copies each value into the code that reads it, and after a change every module using it must be
 * rebuilt to see the new value. Nothing here holds state or runs at startup, so members can be
 * read in any order.
 */
package com.velnevia.core.commons

object Constants {
    ////////////////////////////////////////////////
    // --------------- Keys ---------------
    ////////////////////////////////////////////////
    // Header
    const val CONSUMER_ID_HEADER = "wm_consumer.id"
    const val APP_ID_HEADER = "X-appId"
    const val USER_ID_HEADER = "X-userId"
    const val STORE_NUMBER_HEADER = "X-storeNumber"
    const val COUNTRY_CODE_HEADER = "X-countryCode"
    /**
     * Standard HTTP Authorization header name.
     */
    const val AUTHORIZATION_HEADER = "Authorization"
    /**
     * Holds no trailing space, so a header value needs one added between prefix and token, e.g.
     * "Bearer" + " " + "abc" gives "Bearer abc".
     */
    const val AUTHORIZATION_PREFIX = "Bearer"
    const val KEY_CORRELATION_ID = "WM_QOS.CORRELATION_ID"
    /**
     * The four-letter text null, not the Kotlin null reference, so it equals only a string spelled
     * that way.
     */
    const val KEY_NULL_VALUE = "null"
    const val KEY_CID = "Cid"
    const val KEY_PAGE = "page"

    // HTTP timeouts
    const val CONNECT_TIMEOUT_IN_MILLIS = 15000L
    /**
     * As the names state, these are milliseconds: 15000 is 15 seconds for connect and socket, and
     * 30000 is 30 seconds for a whole request.
     */
    const val SOCKET_TIMEOUT_IN_MILLIS = 15000L
    const val REQUEST_TIMEOUT_IN_MILLIS = 30000L

    // User properties
    const val USER_KEY = "vizpick.shell.user"
    /**
     * These keys and USER_KEY above share one dotted prefix; changing a key's text means values
     * stored under the old text are no longer found by it.
     */
    const val CAMERA_IDLE_TIMEOUT_KEY = "vizpick.shell.camera.idle.timeout"
    const val ENVIRONMENT_KEY = "vizpick.shell.environment"
    const val TOKEN_KEY = "vizpick.shell.token"
    const val DATA_EXPIRY_TIME_KEY = "vizpick.shell.data.expiry.time"
    const val DELTA_FETCH_EXPIRY_TIME_KEY = "vizpick.shell.delta.expiry.time"

    // geofence
    const val MOD_LOCATION_KEY = "modLoc"
    const val AISLE_LOCATION_KEY = "aisleLoc"
    const val LOCATION_LIST_KEY = "locList"
    const val DEPT_ID = "deptId"
    const val AISLE_SELECTED_KEY = "aisleSelected"
    const val DEPT_SELECTED_KEY = "deptSelected_v1"
    const val AISLE_SESSION_ID_KEY = "aisleSessionId"
    const val AISLE_STARTED_AT_KEY = "aisleStartedAt"
    const val LAST_SELECTED_UPC = "lastSelectedUpc"
    /**
     * Matches each single character that is not an ASCII letter, so replacing all matches with an
     * empty string keeps only letters, e.g. "A12" becomes "A".
     */
    const val AISLE_NUMBER_REGEX = "[^a-zA-Z]"
    /**
     * Matches each character that is not a digit, so replacing all matches with an empty string
     * keeps only digits, e.g. "Z-07" becomes "07".
     */
    const val ZONE_REGEX = "[^0-9]"
    const val KEY_IS_ADD_TO_LIST_SHOWN = "isAddToListShown"

    ////////////////////////////////////////////////
    // --------------- FCP variables ---------------
    ////////////////////////////////////////////////

    /**tags and paths for items check and download**/
    const val ITEM_INFORMATION_WORKER_TAG = "item_information_worker_vizpick"
    /**
     * Three distinct fetch labels compared as text, so their exact spelling and capitals matter.
     */
    const val DELTA_DATA_FETCH = "DeltaDataFetch"
    const val FULL_DATA_FETCH = "FullDataFetch"
    const val NO_DATA_FETCH = "NoDataFetch"
    const val DEPARTMENT_DEFAULT_REFRESH_VALIDITY = 1800L
    /**
     * These service paths begin with a slash and already carry a fetchType query, while the
     * vizpick/v1 paths below have no leading slash, so joining those with a base URI must supply
     * the separator.
     */
    const val ITEM_INFORMATION_SERVICE_PATH = "/topstock/v2/upc?fetchType=all"
    const val DOWNSTOCK_ITEMS_SERVICE_PATH = "/topstock/v2/upc?fetchType=downstock"
    /**
     * Base URIs end without a trailing slash; the dev one ends in /v1 while prod and teflon end in
     * /v2.
     */
    const val VIZPICK_DEV_BASE_URI = "https://stage.api.example/api-proxy/service/ssmp/downstock-service/v1"
    const val UPC_TOPSTOCK_DETAILS_PATH = "vizpick/v1/fetchInventoryByDept"
    const val UPC_TOPSTOCK_DELTA_DOWNLOAD_PATH = "vizpick/v1/fetchDeltaByDept"
    const val VIZPICK_PROD_BASE_URI = "https://api.example/api-proxy/service/ssmp/downstock-service/v2"
    const val VIZPICK_TEFLON_BASE_URI = "https://stage.api.example/api-proxy/service/ssmp/downstock-service/v2"
    /**
     * Environment names; each has a base URI and a consumer id constant whose name carries the
     * same DEV, TEFLON or PROD part.
     */
    const val DEV_ENVIRONMENT = "dev"
    const val TEFLON_ENVIRONMENT = "teflon"
    const val PROD_ENVIRONMENT = "prod"
    const val VIZPICK_DEV_CONSUMER_ID = "YOUR_DEV_CONSUMER_ID"
    const val VIZPICK_PROD_CONSUMER_ID = "YOUR_PROD_CONSUMER_ID"
    const val VIZPICK_TEFLON_CONSUMER_ID = "YOUR_TEFLON_CONSUMER_ID"
    const val HEADER_TOKEN = "token"

    /**Item check and download DB queries**/

    const val DELETE_ALL_ITEMS_QUERY = "DELETE FROM AssociateFeedbackAction"
    /**
     * A word after a colon is a named bind parameter filled by the caller, and (:upcList) stands
     * for a list of values placed inside the parentheses.
     */
    const val DELETE_DEPT_DATA = "DELETE FROM AssociateFeedbackAction WHERE deptId = :deptId"
    const val DELETE_ITEMS_QUERY = "DELETE FROM AssociateFeedbackAction WHERE deptId = :deptId"
    /**
     * Returns one row holding the number of items stored for the department, 0 when it has none.
     */
    const val GET_ITEM_COUNT = "SELECT COUNT(*) FROM AssociateFeedbackAction WHERE deptId = :deptId"
    /**
     * Run with the same list, this and UNSET_DOWNSTOCK_ITEMS_QUERY leave the listed UPCs with
     * downstockEligible 1 and the other rows that have a upc with 0, both setting
     * downstockEligibleAcknowledgement to 3.
     */
    const val SET_DOWNSTOCK_ITEMS_QUERY = "UPDATE AssociateFeedbackAction SET downstockEligible = 1, " +
            "downstockEligibleAcknowledgement = 3 WHERE upc IN (:upcList)"
    const val UNSET_DOWNSTOCK_ITEMS_QUERY = "UPDATE AssociateFeedbackAction SET downstockEligible = 0, " +
            "downstockEligibleAcknowledgement = 3 WHERE upc NOT IN (:upcList)"
    /**
     * Sets both columns for one UPC from the caller's values; the joined text has no space after
     * the comma, which SQL accepts.
     */
    const val SET_ITEM_ACKNOWLEDGEMENT_QUERY = "UPDATE AssociateFeedbackAction SET downstockEligible = :downStockState," +
            "downstockEligibleAcknowledgement = :acknowledgement WHERE upc = :upc"
    const val GET_MATCHING_ITEMS_QUERY = "SELECT * FROM AssociateFeedbackAction WHERE upc in (:upcList)"
    /**
     * EXISTS yields 1 when a row with the UPC is present and 0 otherwise, so the result is a
     * single number, not a row.
     */
    const val QUERY_UPC_ITEM_EXISTS = "SELECT EXISTS(SELECT * FROM AssociateFeedbackAction WHERE upc = :upc)"
    /**
     * Yields 1 when at least one listed UPC has a row whose timestamp is at or before
     * lastUpdatedTimestamp, otherwise 0; e.g. rows stamped 100 and 250 with a limit of 200 give 1.
     */
    const val GET_RECENT_UPDATED_ITEMS_QUERY = "SELECT EXISTS(SELECT * FROM AssociateFeedbackAction WHERE timestamp <= :lastUpdatedTimestamp AND upc IN (:upcList))"
    const val DEPT_ID_QUERY = "deptId"

    /**UPC check and download**/
    const val UPC_DOWNLOAD_WORKER_TAG = "upc-download-worker-tag"
    const val UPC_DOWNLOAD_RETRY_INTERVAL = 10L
    const val UPC_DOWNLOAD_THRESHOLD = 2
    const val UPC_DETAILS_PATH_FOR_WHITE_OVERLAY = "vizpick/v2/itemDetails"
    /**
     * Unlike UPC_DETAILS_PATH_FOR_WHITE_OVERLAY above, this path starts with a slash and ends in a
     * query string.
     */
    const val UPC_DOWNLOAD_PATH = "/vizpick/v2/upc?fetchType=all"

    /**VizPick**/
    const val USER_TOKEN = "token"
    const val SCANNER_VIEW_NAME = "WMVizpickScannerView"
    const val DEFAULT_SCREEN_WIDTH = 100
    const val DETECT_WIDTH_PERCENTAGE_KEY = "detectWidthPercentage"
    const val DETECT_HEIGHT_PERCENTAGE_KEY = "detectHeightPercentage"
    const val PHASED_REGISTRATION_NAMES = "phasedRegistrationNames"
    /**
     * Keys for four corner positions, one per corner.
     */
    const val KEY_TOP_LEFT = "topLeft"
    const val KEY_TOP_RIGHT = "topRight"
    const val KEY_BOTTOM_LEFT = "bottomLeft"
    const val KEY_BOTTOM_RIGHT = "bottomRight"
    const val CORRELATION_ID = "correlationId"
    const val USER_ID = "userId"
    const val USER_SITE_ID = "siteId"
    const val ERROR_EVENT_NAME = "error"
    const val CAMERA_PAUSE_EVENT_NAME = "cameraPauseEvent"
    const val DEFAULT_CAMERA_IDLE_TIMEOUT = 30L
    const val FRAME_PROCESSOR_INTERVAL_SECONDS = 10L

    /**Topstock**/
    const val DEFAULT_LAST_FETCH_TIME = 0L
    /**
     * TYPE_GLOBAL_FETCH starts with a capital while the other two fetch types do not, so text
     * comparisons must keep the case.
     */
    const val TYPE_PARALLEL_FETCH = "parallelFetch"
    const val TYPE_SEQUENTIAL_FETCH = "sequentialFetch"
    const val TYPE_GLOBAL_FETCH = "GlobalFetch"
    const val EMPTY_STRING = ""
    const val DEFAULT_DEPT_ID = 0
    const val KEY_UPC = "upc"
    const val KEY_CODE = "upc"
    const val KEY_DEPT_ID = "deptId"
    const val EMPTY = ""
    const val EVENT_NAME = "eventName"
    const val VALUE = "value"
    const val DESCRIPTION_KEY = "description"

    /**MobilePos**/
    const val TYPE = "type"
    const val ITEM = "item"
    const val ITEMS = "items"
    /**
     * Event name texts for scan results, item clicks and loader changes, distinct from the ON_
     * names further down.
     */
    const val SCAN_RESULT_EVENT_NAME = "scanResult"
    const val ITEM_CLICK_EVENT_NAME = "itemClick"
    const val SHOW_LOADER_EVENT_NAME = "showLoaderEvent"
    const val EXTRA_UPC_SCANNED = "ExtraUpcScanned"

    /**
     * Ends in a hyphen, so joining it directly to an id gives a value like android-42.
     */
    const val APP_ID_PREFIX = "android-"
    const val KEY_API_METHOD = "apiMethod"
    const val KEY_POST_REQUEST = "HttpClient POST request"
    const val KEY_GET_REQUEST = "HttpClient GET request"

    /**Firebase**/
    const val KEY_CID_RECORDS = "numberOfCidRecords"
    const val KEY_UPC_DETAILS_RECORDS = "numberOfUpcRecords"
    const val TELEMETRY_EVENTS_SERVICE_PATH = "/topstock/upc/v3/log"

    /**Augmented Aisle**/
    const val OVERLAY_GREEN = "overlayGreen"
    const val OVERLAY_BLUE = "overlayBlue"
    const val OVERLAY_SELECTED_GREEN = "overlaySelectedGreen"
    const val OVERLAY_SELECTED_BLUE = "overlaySelectedBlue"
    const val OVERLAY_TRANSPARENT = "overlayTransparent"
    const val OVERLAY_YELLOW = "overlayYellow"
    const val OVERLAY_WHITE = "overlayWhite"
    const val OVERLAY_SELECTED_WHITE = "overlaySelectedWhite"
    const val BUBBLED = "bubbled"
    const val KEY_PAUSE_CAMERA = "pauseCamera"
    const val KEY_START_LOADER = "StartLoader"
    /**
     * Single-letter flag text; YES further down holds "Y".
     */
    const val NO = "N"
    const val UPC = "upc"
    const val UPC_KEY = "upc"
    const val GET_MATCHING_ITEM_QUERY = "SELECT * FROM AssociateFeedbackAction WHERE upc = :upc"
    const val DISPLAY_NAME = "displayName"
    /**
     * Query-string separators: joining key, EQUALS, value and AND gives text such as
     * upc=123&deptId=5.
     */
    const val AND = "&"
    const val EQUALS = "="
    const val OVERLAY_CACHE_MAX_ENTRIES = 1000
    const val TAG_WHITE_OVERLAY_FLOW_DEBUG = "WHITE_OVERLAY_CLICK_DEBUG"
    const val ERROR_FETCHING_WHITE_OVERLAY_DETAILS = "ERROR_FETCHING_WHITE_OVERLAY_DETAILS"

    const val STATUS_KEY = "status"
    const val DOWNSTOCK_KEY = "downstock"
    /**
     * Starts with a hyphen, so a name placed in front gets a hyphen between it and the suffix.
     */
    const val SHARED_PREFERENCES_NAME_SUFFIX = "-com.miroro.ssmp.vizpick.shell"

    /**
     * Message texts for a missing auth token or missing user info.
     */
    const val AUTH_TOKEN_NULL = "AuthToken is null"
    const val USER_INFO_NULL = "UserInfo is null"

    const val SHELL_DATABASE = "vizpick-shell-db"
    /**
     * Format labels spelled with hyphens; LEGACY_FORMAT_UPC_E spells UPC E with a space, so a
     * comparison meant to accept both spellings must check both constants.
     */
    const val FORMAT_UPC_A = "UPC-A"
    const val FORMAT_UPC_E = "UPC-E"
    const val FORMAT_EAN_13 = "EAN-13"
    const val FORMAT_EAN_8 = "EAN-8"
    const val LEGACY_FORMAT_UPC_E = "UPC E"
    const val FIVE_ZEROS = "00000"
    const val FOUR_ZEROS = "0000"
    const val TIMESTAMP = "timestamp"
    const val FORTY = "40"
    const val DELIMITER_COMMA = ","
    const val UPC_VALIDITY = "upcValidity"
    const val UPC_DETAILS_FETCH_STATUS = "upcDetailsFetchStatus"
    const val KEY_UPC_DETAILS_DATA = "vizpick-upc-details-data"
    const val KEY_CRASH_LOG = "recodedError"
    const val US_COUNTRY_CODE = "US"
    /**
     * A text marker, not a real country code.
     */
    const val NOT_FOUND_COUNTRY_CODE = "NOT_FOUND"
    /**
     * Dotted names that share a Topstock. prefix, for log and telemetry output.
     */
    const val LOGGER_ERROR = "Topstock.LoggerError"
    const val LOGGER_INFO = "Topstock.LoggerInfo"
    const val TELEMETRY_CRASH_LOG = "Topstock.FirebaseCrashLog"
    const val TELEMETRY_INFO = "Topstock.TelemetryEvent"
    const val SGLN_KEY = "sgln"
    const val SECTION_KEY = "section"
    const val ZONE_KEY = "zone"
    const val IMAGE_URL_KEY = "imageUrl"
    const val FIREBASE_EVENT_LIMIT = 4
    /**
     * The three-letter text nil, compared as a string rather than a null value.
     */
    const val NIL_UPC_VALUE = "nil"
    const val YES = "Y"
    /**
     * onError, onItemClick and onScanResult equal ResultSubscriber method names, while
     * onShowLoader and onCameraPause differ from its showLoader and pauseCamera.
     */
    const val ON_ERROR = "onError"
    const val ON_ITEM_CLICK = "onItemClick"
    const val ON_SCAN_RESULT = "onScanResult"
    const val ON_SHOW_LOADER = "onShowLoader"
    const val ON_CAMERA_PAUSE = "onCameraPause"
    const val USER_COUNTRY_ID = "countryCode"

    /**---Firebase log headers---**/
    const val FIREBASE_REQUEST_BODY = "requestBody"
    const val KEY_START_TIMESTAMP = "startTimestamp"
    const val KEY_END_TIMESTAMP = "endTimestamp"
    const val KEY_DOWNLOAD_TYPE = "downloadType"
    const val KEY_DEPARTMENT_ID = "departmentId"
    const val KEY_IS_DELTA_FETCH = "isDeltaFetch"
    const val KEY_ITEM_COUNT = "itemCount"
    const val KEY_DOWNLOAD_STATUS = "downloadStatus"
    const val KEY_FETCH_URL = "fetchURL"
    const val KEY_UPC_LABEL = "upcLabel"
    const val KEY_LOG_MESSAGE = "logMessage"
    const val KEY_ERROR_CODE = "errorCode"
    const val KEY_DETAILS = "details"

    /**---Logging Steps---**/
    const val FETCH_STATUS_SUCCESS = "SUCCESS"
    /**
     * The failure text is FAILED, not FAILURE, so compare against this constant instead of
     * retyping the word.
     */
    const val FETCH_STATUS_FAILURE = "FAILED"

    /**Listings**/
    const val KEY_HIGHLIGHT_VALUE = "highlightValue"
    const val KEY_COLOR_VALUE = "colorValue"
    const val KEY_LOCATION = "location"
    /**
     * ONE and ZERO use single quotes, so they are Char values; they match a character taken from a
     * string, e.g. "10"[0] == ONE, not the String "1".
     */
    const val ONE = '1'
    const val ZERO = '0'
}
