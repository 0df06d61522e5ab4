package com.miroro.calling.analytics.interfaces

import android.content.Context
import com.miroro.calling.analytics.models.Event

/**
 * Contract for one downstream tracking system; only initialize and trackEvent must be implemented,
 * the rest have defaults.
 */
interface EventsTracker {

    fun initialize(context: Context)

    /**
     * False by default, so the allowed events list is not applied unless an implementation opts
     * in.
     */
    fun isEventFilteringEnabled() = false

    /**
     * Return the set of events the client application wishes to track. Empty by default.
     */
    fun getAllowedEventsList(): Set<String> {
        return setOf()
    }

    /**
     * Refreshes the set of allowed events using the provided [context].
     */
    fun refreshAllowedEventsList(context: Context) {
        // no-op
    }

    /**
     * Tracks the given [event].
     *
     * [userProps] map is used for providing user details to downstream tracking systems.
     */
    fun trackEvent(event: Event, userProps: Map<String, String> = mapOf())
}
