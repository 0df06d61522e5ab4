package com.miroro.calling.analytics.models

import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.utis.toStringOrEmpty

/**
 * Sealed so every event kind is declared here; each subclass decides which fields make it valid.
 */
sealed class Event(val eventName: String, val eventSource: EventSource, val eventCategory: EventCategory, val extraProps: MutableMap<String, String>, val timestamp: Long) {

    /**
     * Method used by implementing classes to validate the different types of events.
     */
    abstract fun isEventValid(): Boolean

    /**
     * Verifies the validity of event being tracked. If the object is not valid then it will be logged and false is
     * returned.
     */
    fun checkEventValidity() = if(isEventValid()) {
        // Valid events are returned without logging, so only rejected events produce an error
        // entry.
        true
    } else {
        // The message embeds the subclass's toString, so a rejected event's fields all appear in
        // the log.
        NativeLogger.error("Invalid Event Object", "Invalid event encountered, will not be logged using event tracker.\n$this", mapOf())
        false
    }

    /**
     * This class represents a general purpose event and only the [eventName] value is validated in the internal method.
     */
    class GeneralEvent(
        eventName: String,
        eventSource: EventSource = EventSource.NATIVE_ANDROID,
        eventCategory: EventCategory,
        extraProps: MutableMap<String, String> = mutableMapOf(),
        timestamp: Long = System.currentTimeMillis()
    ) : Event(eventName, eventSource, eventCategory, extraProps, timestamp) {

        /**
         * An empty name is the only reason this event is rejected; extraProps may be empty.
         */
        override fun isEventValid() = eventName.isNotEmpty()

        override fun toString(): String {
            // extraProps go through toStringOrEmpty so the log line is produced even for an empty
            // map.
            return "GeneralEvent(eventName=$eventName, eventSource=${eventSource.name}, eventCategory=${eventCategory.name}, timestamp in millis=$timestamp, extraProps=${extraProps.toStringOrEmpty()})"
        }
    }

    /**
     * This class represents an event which contains details of a call.
     * Only the [eventName] field is validated in the internal method.
     */
    class CallEvent(
        eventName: String,
        eventSource: EventSource = EventSource.NATIVE_ANDROID,
        eventCategory: EventCategory,
        val callType: CallType,
        val extTrackingId: String,
        val webexUserId: String,
        val callId: String,
        val screenName: String,
        val sumoMessageId: String,
        extraProps: MutableMap<String, String> = mutableMapOf(),
        timestamp: Long = System.currentTimeMillis()
    ) : Event(eventName, eventSource, eventCategory, extraProps, timestamp) {

        /**
         * Call identifiers are not checked; empty callId or webexUserId still passes validation.
         */
        override fun isEventValid() = eventName.isNotEmpty()

        override fun toString(): String {
            // screenName is not part of this string, although it is stored on the event.
            return "CallEvent(eventName=$eventName, eventSource=${eventSource.name}, eventCategory=${eventCategory.name}, callType=${callType.name}, extTrackingId=$extTrackingId, webexUserId=$webexUserId, callId=$callId, sumoMessageId=${sumoMessageId}, timestamp in millis=$timestamp, extraProps=${extraProps.toStringOrEmpty()})"
        }
    }

    /**
     * This class represents a call notification based event and only [eventName, extTrackingId, webexUserId, sumoMessageId]
     * fields are validated in the internal method.
     */
    class CallNotificationEvent(
        eventName: String,
        eventSource: EventSource = EventSource.NATIVE_ANDROID,
        eventCategory: EventCategory,
        val sumoMessageId: String,
        val callId: String,
        val webexUserId: String,
        val extTrackingId: String,
        val trackingId: String,
        val notificationId: String,
        extraProps: MutableMap<String, String> = mutableMapOf(),
        timestamp: Long = System.currentTimeMillis()
    ) : Event(eventName, eventSource, eventCategory, extraProps, timestamp) {

        /**
         * Stricter than the other subclasses: name, extTrackingId, webexUserId and sumoMessageId
         * must all be non-empty, while callId, trackingId and notificationId may be empty.
         */
        override fun isEventValid() = eventName.isNotEmpty() && extTrackingId.isNotEmpty() && webexUserId.isNotEmpty() && sumoMessageId.isNotEmpty()

        override fun toString(): String {
            return "CallNotificationEvent(eventName=$eventName, eventSource=${eventSource.name}, eventCategory=${eventCategory.name}, timestamp in millis=$timestamp, sumoMessageId=$sumoMessageId, callId=$callId, webexUserId=$webexUserId, extTrackingId=$extTrackingId, trackingId=$trackingId, notificationId=$notificationId, extraProps=${extraProps.toStringOrEmpty()})"
        }
    }

    /**
     * This class is used to track user interaction related events like button click, view loaded etc. Only [eventName]
     * is validated in the internal method.
     */
    class UserEvent(
        eventName: String,
        eventSource: EventSource = EventSource.NATIVE_ANDROID,
        eventCategory: EventCategory = EventCategory.USER_EVENT,
        val screenName: String,
        extraProps: MutableMap<String, String> = mutableMapOf(),
        timestamp: Long = System.currentTimeMillis()
    ) : Event(eventName, eventSource, eventCategory, extraProps, timestamp) {

        /**
         * screenName is not checked, so an empty screen name still passes validation.
         */
        override fun isEventValid() = eventName.isNotEmpty()

        override fun toString(): String {
            return "UserEvent(eventName=$eventName, eventSource=${eventSource.name}, eventCategory=${eventCategory.name}, screenName=$screenName, timestamp in millis=$timestamp, extraProps=${extraProps.toStringOrEmpty()})"
        }
    }
}
