package com.velnevia.telemetry.impl.vizpick

/**
 * Receives results and errors of event processing.
 */
interface VizpickEventListener {
    fun onVizpickEventSent(events: List<*>)
    fun onVizpickEventError(error: Exception)
}
