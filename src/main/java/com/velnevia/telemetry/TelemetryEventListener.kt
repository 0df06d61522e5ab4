/*
 * Receives the events that were sent, or the exception raised when sending fails.
 */
package com.velnevia.telemetry

import com.velnevia.core.entities.Event

interface TelemetryEventListener {

    fun onTelemetryEventSent(eventList: List<Event>)

    fun onTelemetryError(exception: Exception)
}
