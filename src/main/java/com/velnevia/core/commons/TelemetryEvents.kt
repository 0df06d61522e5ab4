package com.velnevia.core.commons

/**
 * Event names for telemetry; the values are what the backend receives, so renaming one splits the
 * event's history.
 */
object TelemetryEvents {
    const val SCANNER = "SCANNER_EVENT"
    const val ALREADY_SCANNED = "ALREADY_SCANNED"
    const val UPC_LOCATION = "UPC_LOCATION_EVENT"
    const val AISLE = "AISLE_EVENT"
    const val ASSOCIATE_FEEDBACK_ACTION = "ASSOCIATE_FEEDBACK_ACTION"

    //Undo Action Telemetry
    const val ASSOCIATE_UNDO_ACTION = "ASSOCIATE_UNDO_ACTION"

    //Telemetry to track overlay display, updation and addition of items to list
    const val ASSOCIATE_FEEDBACK_OVERLAY = "ASSOCIATE_FEEDBACK_OVERLAY"
    const val ASSOCIATE_FEEDBACK_ADD_TO_LIST = "ASSOCIATE_FEEDBACK_ADD_TO_LIST"

    /**
     * Holds the event name for a shelf capacity edit on a UPC.
     */
    const val UPC_EDIT_CAPACITY_EVENT = "UPC_EDIT_CAPACITY_EVENT"

}
