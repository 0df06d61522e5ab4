/*
 * Sends events to a WalmartEventHelper. The helper comes either from the Hilt
 * EventTrackerEntryPoint during initialize or from a constructor. trackEvent logs an error and
 * returns while no helper is set. Otherwise it converts the event with this class's private
 * mapEventToWalmartEventObj, which builds a WalmartEventObj with a Data payload, and passes the
 * result on. The allowed list is a fixed single name rather than a config lookup, with filtering
 * reported as enabled. userProps keys are renamed on the way: userId goes to user and os to
 * deviceType.
 */
package com.miroro.calling.analytics.trackers

import android.content.Context
import com.miroro.calling.analytics.interfaces.EventsTracker
import com.miroro.calling.analytics.models.Event
import com.miroro.calling.libs.eventmanager.WalmartEventHelper
import com.miroro.calling.libs.eventmanager.api.di.EventTrackerEntryPoint
import com.miroro.calling.libs.eventmanager.models.Data
import com.miroro.calling.libs.eventmanager.models.WalmartEventObj
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.utis.getOrEmpty
import dagger.hilt.android.EntryPointAccessors

internal class WalmartEventTracker : EventsTracker {
    /**
     * Stays null until initialize or the helper-taking constructor sets it; trackEvent checks for
     * that.
     */
    private var eventHubTracker: WalmartEventHelper? = null

    /**
     * Leaves the helper null, so events are only logged as errors until initialize runs.
     */
    constructor()

    internal constructor(
        eventHubTracker: WalmartEventHelper,
        nativeLogger: NativeLogger,
    ) {
        this.eventHubTracker = eventHubTracker
        this.nativeLogger = nativeLogger
    }

    internal constructor(nativeLogger: NativeLogger) {
        this.nativeLogger = nativeLogger
    }

    /**
     * The initializer runs before each secondary constructor body, so a passed logger replaces
     * this default.
     */
    private var nativeLogger: NativeLogger = NativeLogger

    override fun initialize(context: Context) {
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                EventTrackerEntryPoint::class.java,
            )
        this.eventHubTracker = hiltEntryPoint.getEventTracker()
    }

    override fun trackEvent(
        event: Event,
        userProps: Map<String, String>,
    ) {
        // Without a helper the event is dropped after logging; nothing is retried.
        if (eventHubTracker == null) {
            nativeLogger.error(
                "Tracker not initialized",
                "This Tracker is not yet initialized to perform this operation. Tracker:" +
                    WalmartEventTracker::class.simpleName,
                emptyMap(),
            )
            return
        }
        // Inside the class this call resolves to the private member, not the package-level
        // function of the same name that builds PulseEventObject.
        eventHubTracker?.trackEvent(mapEventToWalmartEventObj(event, userProps))
    }

    /**
     * Fixed set that does not depend on Context or config, so it is the same before and after
     * initialize.
     */
    override fun getAllowedEventsList(): Set<String> = setOf("CALL_NOTIFICATION")

    override fun isEventFilteringEnabled(): Boolean = true

    /**
     * Stamps event_log_timestamp into the event's own extraProps before branching, so every
     * subtype carries it and the caller's event keeps it. Tracking the same event again overwrites
     * the stamp with the newer time.
     */
    private fun mapEventToWalmartEventObj(
        event: Event,
        userProps: Map<String, String>,
    ): WalmartEventObj {
        event.extraProps["event_log_timestamp"] =
            System.currentTimeMillis().toString()
        // GeneralEvent and UserEvent produce identical Data, so a UserEvent's screenName is not
        // added here. CallEvent adds sumoMessageId, callId and correlationId, taken from
        // extTrackingId. Only CallNotificationEvent also fills webexId, trackingId and
        // notificationId.
        return when (event) {
            is Event.GeneralEvent ->
                WalmartEventObj(
                    event.eventName,
                    Data(
                        storeNumber = userProps.getOrEmpty("storeNumber"),
                        user = userProps.getOrEmpty("userId"),
                        timeStamp = event.timestamp,
                        deviceType = userProps.getOrEmpty("os"),
                        deviceId = userProps.getOrEmpty("deviceId"),
                        additionalData = event.extraProps,
                    ),
                )

            is Event.UserEvent ->
                WalmartEventObj(
                    event.eventName,
                    Data(
                        storeNumber = userProps.getOrEmpty("storeNumber"),
                        user = userProps.getOrEmpty("userId"),
                        timeStamp = event.timestamp,
                        deviceType = userProps.getOrEmpty("os"),
                        deviceId = userProps.getOrEmpty("deviceId"),
                        additionalData = event.extraProps,
                    ),
                )

            is Event.CallEvent ->
                WalmartEventObj(
                    event.eventName,
                    Data(
                        storeNumber = userProps.getOrEmpty("storeNumber"),
                        sumoMessageId = event.sumoMessageId,
                        callId = event.callId,
                        correlationId = event.extTrackingId,
                        user = userProps.getOrEmpty("userId"),
                        timeStamp = event.timestamp,
                        deviceType = userProps.getOrEmpty("os"),
                        deviceId = userProps.getOrEmpty("deviceId"),
                        additionalData = event.extraProps,
                    ),
                )

            is Event.CallNotificationEvent ->
                WalmartEventObj(
                    event.eventName,
                    Data(
                        storeNumber = userProps.getOrEmpty("storeNumber"),
                        sumoMessageId = event.sumoMessageId,
                        callId = event.callId,
                        webexId = event.webexUserId,
                        correlationId = event.extTrackingId,
                        trackingId = event.trackingId,
                        notificationId = event.notificationId,
                        user = userProps.getOrEmpty("userId"),
                        timeStamp = event.timestamp,
                        deviceType = userProps.getOrEmpty("os"),
                        deviceId = userProps.getOrEmpty("deviceId"),
                        additionalData = event.extraProps,
                    ),
                )
        }
    }
}
