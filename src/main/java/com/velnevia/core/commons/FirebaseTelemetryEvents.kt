/*
 * Holds the event codes and message texts for Firebase telemetry logging as compile-time constants
 * with no state. Codes are upper-case words joined by underscores, while the MESSAGE_ constants
 * are lower-case sentences.
 */
package com.velnevia.core.commons

object FirebaseTelemetryEvents {
    /** Firebase Telemetry Logging **/
    const val DELTA_UPDATES_DOWNLOAD_SUCCESS = "DELTA_UPDATES_DOWNLOAD_SUCCESS"
    const val DELTA_DB_UPDATES_SUCCESS = "DELTA_DB_UPDATES_SUCCESS"
    const val MESSAGE_DELTA_UPDATES_DOWNLOAD_SUCCESS = "successfully fetched topstock delta updates"
    const val DOWNLOAD_COMPLETE = "DOWNLOAD_COMPLETE"
    const val MESSAGE_INVENTORY_FETCH_DOWNLOAD_SUCCESS = "successfully fetched topstock inventory data"
    /**
     * Code constants hold their own name as text, except that the INFO_ prefix is dropped from the
     * value, e.g. INFO_CID_DATA_INSERT_SUCCESS logs as CID_DATA_INSERT_SUCCESS.
     */
    const val INFO_ITEM_DETAILS_FETCH = "ITEM_DETAILS_FETCH"
    const val ITEM_DETAILS_SUCCESS = "ITEM_DETAILS_SUCCESS"
    const val INFO_CID_DATA_INSERT_SUCCESS = "CID_DATA_INSERT_SUCCESS"
    const val MESSAGE_CID_INSERT_SUCCESS = "successfully inserted cid details into table"
    const val MESSAGE_UPC_INSERT_SUCCESS = "successfully inserted upc details into table"
    /**
     * Unlike the other messages, this text starts with a CoreShell: prefix.
     */
    const val MESSAGE_ITEM_DETAILS_INSERT =
        "CoreShell:item details data inserted for non-downstock eligible clicked upc"
    const val MESSAGE_CID_DELTA_UPDATES_SUCCESS = "successfully updated cid eligibility in the table"
    const val INFO_UPC_DETAILS_DELETE_SUCCESS = "UPC_DETAILS_DELETE_SUCCESS"
    const val MESSAGE_TOPSTOCK_DOWNLOAD_INIT = "topstock data download initiated"
    const val CAMERA_SESSION_START = "CAMERA_SESSION_START"
    const val CAMERA_SESSION_END = "CAMERA_SESSION_END"
    const val DATA_CLEARED = "DATA_CLEARED"
    const val MESSAGE_UPC_DELETE_SUCCESS = "successfully deleted upc records from table"
    const val UPC_DETAILS_DOWNLOAD_INITIATED = "UPC_DETAILS_DOWNLOAD_INITIATED"
    const val UPC_DETAILS_DOWNLOAD_SUCCESS = "UPC_DETAILS_DOWNLOAD_SUCCESS"
    const val UPC_DETAILS_INSERT = "UPC_DETAILS_INSERT"
    const val DONE_AISLE = "DONE_AISLE"
    const val EXCEPTION_ITEM = "EXCEPTION_ITEM"
}
