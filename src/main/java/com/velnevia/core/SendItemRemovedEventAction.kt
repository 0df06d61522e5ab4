/*
 * Logs an "ASSOCIATE_FEEDBACK_ACTION" event for one removed UPC, then reports success. execute
 * reads the scanner context and SGLN key from the shell, builds a Bundle with event context,
 * optional sgln195, the creation timestamp and a one-item payload listing the UPC, then sends it
 * through the shell logger.
 */
package com.velnevia.core

import android.os.Bundle
import com.velnevia.core.commons.Utils

internal class SendItemRemovedEventAction(private val shell: CoreShell, private val upc:Long, private val successCallback: (Boolean) -> Unit, private val eventCreateTs:Long) {
    suspend fun execute() {
        val scanCtx = shell.getScannerContext()
        val sglnKey = shell.getSglnKey(upc, scanCtx) as String
        val tealium = shell.wmShellLogger

        val eventName: String = "ASSOCIATE_FEEDBACK_ACTION"
        val eventMap = Bundle()

        eventMap.putBundle(
            "eventContext", Utils.getEventContext(shell.getScannerContext())
        )

        // sgln195 is left out only when the key is the literal text "null".
        if (sglnKey != "null")
            eventMap.putString("sgln195", sglnKey)

        eventMap.putString("eventCreateTs", eventCreateTs.toString())

        val upcMap = Bundle().apply {
            putStringArray("upcRemovedList", arrayOf(upc.toString()))
        }
        eventMap.putParcelableArray("payload", arrayOf(upcMap))
        tealium.logVizpickLogV3Event(eventName, eventMap, false)

        // Runs only after the logging call returns; this method never passes false.
        successCallback(true)
    }
}
