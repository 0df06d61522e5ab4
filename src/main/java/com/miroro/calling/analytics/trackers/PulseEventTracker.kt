/*
 * Sends analytics events to a PulseEventHelper. The helper is either fetched from the Hilt
 * application entry point in initialize or passed to a constructor. trackEvent converts each Event
 * with the package-level mapEventToWalmartEventObj and passes the result to the helper; while no
 * helper is set, it only logs an error. initialize also loads the allowed event names from
 * CCMConfigUtils, refreshAllowedEventsList reloads them, and getAllowedEventsList returns them
 * with filtering always reported as enabled.
 */
package com.miroro.calling.analytics.trackers

import android.content.Context
import com.miroro.calling.analytics.interfaces.EventsTracker
import com.miroro.calling.analytics.models.Event
import com.miroro.calling.libs.pulse.PulseEventHelper
import com.miroro.calling.libs.pulse.api.di.PulseTrackerEntryPoint
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.NativeLogger
import dagger.hilt.android.EntryPointAccessors

class PulseEventTracker : EventsTracker {
    private var pulseTracker: PulseEventHelper? = null

    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if getAllowedEventsList
     * reads it before initialize or refreshAllowedEventsList has assigned it.
     */
    private lateinit var allowedEventsSet: Set<String>

    internal constructor(
        pulseTracker: PulseEventHelper,
        nativeLogger: NativeLogger,
    ) {
        this.pulseTracker = pulseTracker
        this.nativeLogger = nativeLogger
    }

    /**
     * Leaves pulseTracker null, so trackEvent only logs an error until initialize supplies the
     * helper.
     */
    internal constructor()

    internal constructor(nativeLogger: NativeLogger) {
        this.nativeLogger = nativeLogger
    }

    /**
     * Kotlin runs this initializer before each secondary constructor body, so constructors that
     * take a logger replace this default.
     */
    private var nativeLogger: NativeLogger = NativeLogger

    override fun initialize(context: Context) {
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                PulseTrackerEntryPoint::class.java,
            )
        this.pulseTracker = hiltEntryPoint.pulseEventTracker

        allowedEventsSet = CCMConfigUtils.getPulseAllowedEventsList(context)
        NativeLogger.debug(
            "PulseEventTracker Initialization",
            "Pulse tracker initialized. Allowed events: $allowedEventsSet",
            emptyMap(),
        )
    }

    override fun trackEvent(
        event: Event,
        userProps: Map<String, String>,
    ) {
        // Without a helper the event is dropped after the error is logged; nothing is queued for
        // later.
        if (pulseTracker == null) {
            nativeLogger.error(
                "Tracker not initialized",
                "This Tracker is not yet initialized to perform this operation. Tracker:" +
                    PulseEventTracker::class.simpleName,
                emptyMap(),
            )
            return
        }
        pulseTracker?.trackEvent(mapEventToWalmartEventObj(event, userProps))
    }

    override fun refreshAllowedEventsList(context: Context) {
        allowedEventsSet = CCMConfigUtils.getPulseAllowedEventsList(context)
    }

    override fun getAllowedEventsList(): Set<String> = allowedEventsSet

    override fun isEventFilteringEnabled(): Boolean = true
}
