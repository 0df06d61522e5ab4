/*
 * Reports events as structured log entries through NativePulseLogger rather than a helper object.
 * trackEvent builds two string maps: tags, seeded with eventType=pulse_analytics and extended with
 * call identifiers, and fields, copied from extraProps with a log timestamp added. It then merges
 * fields into tags and logs the result with a title and a message built from name, category and
 * source. initialize must run before tracking so that NativePulseLogger is set up; it also loads
 * the allowed event names, which refreshAllowedEventsList reloads from CCMConfigUtils.
 */
package com.miroro.calling.analytics.trackers

import android.content.Context
import com.miroro.calling.analytics.interfaces.EventsTracker
import com.miroro.calling.analytics.models.Event
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.utis.NativePulseLogger

class PulseLoggerTracker : EventsTracker {
    /**
     * Starts empty, so before initialize or a refresh the allowed list is an empty set rather than
     * an error.
     */
    private var allowedEventsSet: Set<String> = emptySet()

    override fun initialize(context: Context) {
        NativePulseLogger.initialize()
        allowedEventsSet = CCMConfigUtils.getPulseAllowedEventsList(context)
    }

    override fun refreshAllowedEventsList(context: Context) {
        allowedEventsSet = CCMConfigUtils.getPulseAllowedEventsList(context)
    }

    override fun trackEvent(
        event: Event,
        userProps: Map<String, String>,
    ) {
        val eventPointTags =
            mutableMapOf(
                "eventType" to "pulse_analytics",
            )

        // toMutableMap copies the map, so the event's own extraProps stays unchanged; extraProps
        // {a=1} becomes {a=1, event_log_timestamp=<current millis>}.
        val eventPointFields =
            event.extraProps.toMutableMap().apply {
                this["event_log_timestamp"] =
                    System.currentTimeMillis().toString()
            }

        // Each listed branch assigns both values, and the else branch returns, so they are always
        // set before use below.
        val category: String
        val source: String

        when (event) {
            is Event.GeneralEvent -> {
                category = event.eventCategory.name
                source = event.eventSource.name
            }

            is Event.UserEvent -> {
                category = event.eventCategory.name
                source = event.eventSource.name
                if (event.screenName.isNotEmpty()) {
                    eventPointFields["screenName"] = event.screenName
                }
            }

            is Event.CallEvent -> {
                category = event.eventCategory.name
                source = event.eventSource.name
                // CallEvent identifiers become tags only when non-empty, so an empty callId leaves
                // no callId key at all.
                if (event.callId.isNotEmpty()) {
                    eventPointTags["callId"] = event.callId
                }
                if (event.callType.name.isNotEmpty()) {
                    eventPointTags["callType"] = event.callType.name
                }
                if (event.webexUserId.isNotEmpty()) {
                    eventPointTags["webexUserId"] = event.webexUserId
                }
                if (event.extTrackingId.isNotEmpty()) {
                    eventPointTags["correlationId"] = event.extTrackingId
                }
                if (event.screenName.isNotEmpty()) {
                    eventPointFields["screenName"] = event.screenName
                }
                if (event.sumoMessageId.isNotEmpty()) {
                    eventPointFields["sumoMessageId"] = event.sumoMessageId
                }
            }

            is Event.CallNotificationEvent -> {
                category = event.eventCategory.name
                source = event.eventSource.name
                if (event.callId.isNotEmpty()) {
                    eventPointTags["callId"] = event.callId
                }
                // Notification events always get callType INCOMING, and their three ids below are
                // added even when empty.
                eventPointTags["callType"] = "INCOMING"
                if (event.extTrackingId.isNotEmpty()) {
                    eventPointTags["correlationId"] = event.extTrackingId
                }
                if (event.webexUserId.isNotEmpty()) {
                    eventPointTags["webexUserId"] = event.webexUserId
                }
                eventPointFields["trackingId"] = event.trackingId
                eventPointFields["notificationId"] = event.notificationId
                eventPointFields["sumoMessageId"] = event.sumoMessageId
            }

            else -> {
                NativeLogger.error(
                    "Error tracking pulse event",
                    "Unhandled Event type in PulseLoggerTracker: ${event::class.simpleName}",
                    emptyMap(),
                )
                return
            }
        }

        // Because fields are merged after these, an extraProps entry named eventName replaces this
        // tag in the logged map, while the title and message still use event.eventName.
        eventPointTags["eventName"] = event.eventName
        eventPointTags["eventCategory"] = category
        eventPointTags["eventSource"] = source

        // Fields are merged last, so they win over tags with the same key
        eventPointTags.putAll(eventPointFields)

        // For name N, category C and source S, the title is "PulseEvent: N" and the message is "N
        // | C | S".
        NativePulseLogger.info(
            "PulseEvent: ${event.eventName}",
            "${event.eventName} | $category | $source",
            eventPointTags,
        )
    }

    override fun getAllowedEventsList(): Set<String> = allowedEventsSet

    override fun isEventFilteringEnabled(): Boolean = true
}
