/*
 * Callbacks taking a list of sent Events, or an Exception from processing.
 */
package com.velnevia.telemetry.impl.vizpick

import com.velnevia.core.entities.Event

interface VizpickEventListener {
    fun onVizpickEventSent(events: List<Event>)
    fun onVizpickEventError(error: Exception)
}
