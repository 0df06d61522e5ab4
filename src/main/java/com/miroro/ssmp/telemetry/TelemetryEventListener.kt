/*
 * Receives telemetry errors and the lists of events that were sent.
 */
package com.miroro.ssmp.telemetry

import com.miroro.ssmp.telemetry.persistance.Event

interface TelemetryEventListener {
    fun onTelemetryError(exception: Exception)
    fun onTelemetryEventSent(eventList: List<Event>)
}
