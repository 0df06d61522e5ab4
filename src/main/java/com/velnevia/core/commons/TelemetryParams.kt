/*
 * Defines the string keys that name fields in telemetry events. These cover the outer fields for
 * event name, params, creation time and payload, aisle and session details, and many lists of UPCs
 * grouped by overlay colour or by feedback and its undo. Consumers match on the string values, so
 * the text, not the constant name, is what they depend on.
 */
package com.velnevia.core.commons

object TelemetryParams {
    const val EVENT_NAME = "eventName"
    const val EVENT_PARAMS = "params"
    const val EVENT_CREATE_TS = "eventCreateTs"
    const val PAYLOAD = "payload"
    const val AISLE_START_TS = "aisleStartTs"
    const val AISLE_END_TS = "aisleEndTs"
    const val SECTION_LABEL = "sectionLabel"
    const val UPC_REMOVED_LIST = "upcRemovedList"
    const val UPC_LIST_SHELF_CAPACITY_LIST = "upcShelfCapacityList"
    const val UPC_LIST = "upcList"
    const val DEPT_SELECTED = "deptSelected"
    const val AISLE_SELECTED = "aisleSelected"
    const val SHELF_LABELS = "shelfLabels"
    /**
     * The key text ends in digits that the constant name lacks, so payload readers have to look
     * for sgln195.
     */
    const val KEY_SGLN = "sgln195"
    const val AISLE_SESSION_ID = "aisleSessionId"
    const val KEY_ASSOCIATE_NAME = "associateName"
    const val UPC_ON_HAND_LIST = "upcOnHandList"

    const val TIMESTAMP = "timestamp"
    const val EVENT_CONTEXT = "eventContext"

    const val EXTRA_READ_UPC_LIST = "extraReadUpcList"
    const val AISLE_END_DONE = "aisleEndDone"

    const val DOWNSTOCK_ELIGIBLE_UPC_LIST = "downstockEligibleUpcList"
    const val DOWNSTOCK_NON_ELIGIBLE_UPC_LIST = "downstockNonEligibleUpcList"

    const val GREEN_OVERLAY_UPC_LIST = "greenOverlayUpcList"
    const val THUMPS_UP_UPC_LIST = "thumbsUpUpcList"
    const val UNDO_THUMBS_UP_UPC_LIST = "undoThumbsUpUpcList"
    const val THUMBS_DOWN_UPC_LIST = "thumbsDownUpcList"
    const val UNDO_THUMBS_DOWN_UPC_LIST = "undoThumbsDownUpcList"
    const val BLUE_OVERLAY_UPC_LIST = "blueOverlayUpcList"
    const val WHITE_OVERLAY_UPC_LIST = "whiteOverlayUpcList"
}
