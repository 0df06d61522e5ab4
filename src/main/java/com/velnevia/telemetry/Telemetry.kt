/*
 * Telemetry sink contract: it takes a config, logs named events, is told which events were sent,
 * and dumps them in a suspend call that returns a Long.
 */
package com.velnevia.telemetry

import android.os.Bundle
import com.velnevia.core.entities.Event

interface Telemetry {

    fun setConfig(config: Config)

    fun logEvent(name: String, bundle: Bundle?)

    fun onEventSent(eventList: List<Event>)

    suspend fun dump(isFromDoneAisle:Boolean = false): Long
}
