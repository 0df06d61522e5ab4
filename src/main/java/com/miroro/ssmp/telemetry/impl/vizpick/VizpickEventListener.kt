/*
 * Callback pair: one receives a list of sent events, the other an exception.
 */
package com.miroro.ssmp.telemetry.impl.vizpick

import com.miroro.ssmp.telemetry.persistance.Event

/**
 * Vizpick Event listener
 */
interface VizpickEventListener {
    fun onVizpickEventSent(eventList: List<Event>)
    fun onVizpickEventError(exception: Exception)
}
