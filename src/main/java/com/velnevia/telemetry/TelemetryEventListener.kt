package com.velnevia.telemetry

/**
 * Callback for delivery results of telemetry event batches.
 */
interface TelemetryEventListener {

    fun onTelemetryEventSent(events: List<*>)

    fun onTelemetryError(exception: Exception)
}
