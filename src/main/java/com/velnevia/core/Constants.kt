/*
 * Gives the item-removal event and its payload keys local names that point at existing telemetry
 * event and parameter constants.
 */
package com.velnevia.core

import com.velnevia.core.commons.TelemetryEvents
import com.velnevia.core.commons.TelemetryParams

/**
 * Names of the item-removed event and its payload keys.
 */
object Constants {
    const val ITEM_ACTION_EVENT_REMOVE = TelemetryEvents.ASSOCIATE_FEEDBACK_ACTION
    const val ITEM_REMOVED_UPC = TelemetryParams.UPC_REMOVED_LIST
    const val ITEM_REMOVED_TS = TelemetryParams.TIMESTAMP
}
