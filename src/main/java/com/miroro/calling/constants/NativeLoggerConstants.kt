/*
 * Supplies title and description strings for native logger entries, grouped by area: event
 * tracking, pulse events, locale preferences, device and user info, pulse tracker state, enum
 * parsing, code-block exceptions and notification parsing. Most entries come in pairs, a short
 * title and a longer _DESC text. Many _DESC strings end in a colon, or a colon and a space, so a
 * detail appended at the call site reads as the end of the sentence. All values are compile-time
 * constants, so callers hold copies of the text.
 */
package com.miroro.calling.constants

/**
 * Constants for Native Logger system event logging
 */
object NativeLoggerConstants {

    // Tracking client event Constants
    const val LOG_EVENT_INITIATED = "Log event initiated"
    const val LOG_EVENTS_TRACKING_CLIENT_INITIALISATION = "EventsTrackingClient initialized through AnalyticsHelper"
    const val LOG_EVENTS_TRACKING_CLIENT_INITIALISATION_DESC = "EventsTrackingClient initialized successfully via AnalyticsHelper with event: "
    /**
     * This ends with "event: ", so appending an event name gives, for example, "Log event
     * initiated by client for event: ACCEPT_CALL".
     */
    const val LOG_EVENT_INITIATED_DESC = "Log event initiated by client for event: "
    const val LOG_EVENT_SUCCESS = "Log event api success"
    const val LOG_EVENT_SUCCESS_DESC = "Event successfully logged to client."
    const val LOG_EVENT_ERROR = "Log event api error"
    const val LOG_EVENT_ERROR_DESC = "Failed to log event to api."
    const val ERROR_TRACKING_EVENT = "Error tracking Event"
    /**
     * The event being tracked is meant to follow the trailing colon and space.
     */
    const val ERROR_TRACKING_EVENT_DESC = "Exception in tracking following event in EventTrackingClient: "

    const val LOG_PULSE_EVENT_INITIATED = "Log pulse event initiated"
    const val LOG_PULSE_EVENT_INITIATED_DESC = "Log pulse event initiated by client for event: "
    const val LOG_PULSE_EVENT_SUCCESS = "Log pulse event api success"
    const val LOG_PULSE_EVENT_SUCCESS_DESC = "Pulse Event successfully logged to client."
    const val LOG_PULSE_EVENT_ERROR = "Log pulse event api error"
    const val LOG_PULSE_EVENT_ERROR_DESC = "Failed to log pulse event to api."

    /**
     * Both this description and the call-disconnect one below end in "error: ", which leaves room
     * for the error text to be appended.
     */
    const val EXCEPTION_TRACKING_PUSH_NOTIF_FAILED = "Exception in tracking push notification failed event"
    const val EXCEPTION_TRACKING_PUSH_NOTIF_FAILED_DESC = "Exception in tracking push notification failed event for Pulse, error: "

    const val EXCEPTION_TRACKING_CALL_DISCONNECTED = "Exception in logging call disconnect event"
    const val EXCEPTION_TRACKING_CALL_DISCONNECTED_DESC = "Exception in logging call disconnect event for Pulse, error: "
    const val RETRYING_API_CALL = "Api call retry attempt"
    /**
     * This ends with "Attempt: ", so appending an attempt number of 2 gives "Retrying api call
     * with Attempt: 2".
     */
    const val RETRYING_API_CALL_DESC = "Retrying api call with Attempt: "
    const val RETRYING_API_CALL_ERROR_OCCURED = "Api call error"
    const val RETRYING_API_CALL_ERROR_OCCURED_DESC = "Will retrying Api call now, as error encountered in api call, Attempt: "
    const val ERROR_TRACKING_INVALID_CALL_ID = "Invalid call id to track pulse analytics event"
    /**
     * A single message covers both a null and an empty call ID, and the name of the event being
     * tracked follows the colon.
     */
    const val ERROR_TRACKING_INVALID_CALL_ID_DESC = "Call ID is null or empty while trying to track event: "
    const val ERROR_TRACKING_PULSE_EVENT = "Error tracking pulse event"
    const val ERROR_TRACKING_PULSE_EVENT_DESC = "Exception in tracking following event using pulse event tracker: "
    const val LOG_LOCALE_USING_DEFAULT = "Using Default Strings"
    const val LOG_LOCALE_USING_DEFAULT_DESC = "No locale preference found, using default strings.xml"
    const val LOG_LOCALE_CHANGED = "Locale Changed"
    const val LOG_LOCALE_CHANGED_DESC = "Locale changed to: "
    const val LOG_LOCALE_PREFERENCE_SAVED = "Locale Preference Saved"
    const val LOG_LOCALE_PREFERENCE_SAVED_DESC = "Saved locale preference: "
    /**
     * This client-level pair takes no appended detail, unlike the tracker-level pair further down.
     */
    const val ERROR_TRACKING_CLIENT_NOT_INITIALIZED = "EventTrackingClient not initialized"
    const val ERROR_TRACKING_CLIENT_NOT_INITIALIZED_DESC = "EventTrackingClient not yet initialized to perform this operation"
    /**
     * This description has no title constant of its own, and it ends in a colon with no space, so
     * appended text follows the colon directly.
     */
    const val ERROR_TRACKING_EVENT_SPECIFIC_TRACKER_DESC = "Exception in tracking following event using this event tracker:"
    const val ERROR_FETCHING_DEVICE_INFO = "Error fetching Device info"
    const val ERROR_FETCHING_DEVICE_INFO_DESC = "Error in fetching user info from native state store"
    const val ERROR_FETCHING_USER_INFO = "Error fetching User info"
    const val ERROR_FETCHING_USER_INFO_DESC = "Error in fetching user info from native state store"
    const val ASSOCIATE_ACCEPT_ACTION_BLOCK_ERROR = "Error in Associate Accept action blocked logic"
    const val ASSOCIATE_ACCEPT_ACTION_BLOCK_DESC = "Error in Associate Blocked Logic to set Accept Call action"
    const val ERROR_READING_LOCALE_PREFERENCE = "Error Reading Locale Preference"
    /**
     * This description and its saving counterpart further down both end in ": ", so the locale
     * value or error text can follow.
     */
    const val ERROR_READING_LOCALE_PREFERENCE_DESC = "Error reading locale from SharedPreferences: "
    /**
     * These two titles have no _DESC partner.
     */
    const val ERROR_GETTING_LOCALIZED_STRING = "Error Getting Localized String"
    const val ERROR_CREATING_LOCALIZED_CONTEXT = "Error Creating Localized Context"

    // Pulse Event Tracker Related Constants
    const val LOG_PULSE_TRACKER_INITIALISATION = "PulseEventTracker Initialization"
    /**
     * This ends with "Allowed events: ", so a list of event names can follow it.
     */
    const val LOG_PULSE_TRACKER_INITIALISATION_DESC = "Pulse tracker initialized. Allowed events: "
    const val LOG_PULSE_TRACKER_ENABLED = "PulseEventTracker enabled"
    const val LOG_PULSE_TRACKER_ENABLED_DESC = "Pulse Events tracker is enabled from CCM for current app session"
    const val LOG_PULSE_TRACKER_DISABLED = "PulseEventTracker disabled"
    const val LOG_PULSE_TRACKER_DISABLED_DESC = "Pulse Events tracker is disabled from CCM for current app session"
    const val LOG_PULSE_LOGGER_TRACKER_ENABLED = "PulseLoggerTracker enabled"
    const val LOG_PULSE_LOGGER_TRACKER_ENABLED_DESC = "Pulse Logger tracker enabled. Events will be sent via @walmart/react-native-logger batching system"
    const val LOG_PULSE_LOGGER_TRACKER_DISABLED = "PulseLoggerTracker disabled"
    const val LOG_PULSE_LOGGER_TRACKER_DISABLED_DESC = "Pulse Logger tracker disabled. Logger path is inactive for current app session"
    const val ERROR_TRACKER_NOT_INITIALIZED = "Tracker not initialized"
    /**
     * This ends in "Tracker:" with no trailing space, so whatever is appended sits right against
     * the colon.
     */
    const val ERROR_TRACKER_NOT_INITIALIZED_DESC = "This Tracker is not yet initialized to perform this operation. Tracker:"
    const val ERROR_INITIALIZING_EVENT_TRACKER = "Error Initializing Event Tracker"
    const val ERROR_INITIALIZING_TRACKER_DESC = "Exception in initializing event tracker. Exception:"
    const val INVALID_EVENT_OBJECT = "Invalid Event Object"
    /**
     * This ends with a newline, so any appended event detail starts on its own line.
     */
    const val INVALID_EVENT_OBJECT_DESC = "Invalid event encountered, will not be logged using event tracker.\n"
    const val INVALID_CALL_TYPE_ENUM = "Exception occured call type enum"
    /**
     * The three enum-parsing descriptions share one shape: each ends in "default value: ", and the
     * fallback value is appended after it.
     */
    const val INVALID_CALL_TYPE_ENUM_DESC = "Exception occured while parsing string to call type enum, will be resetting to default value: "
    const val INVALID_EVENT_CATEGORY_ENUM = "Exception occured event category enum"
    const val INVALID_EVENT_CATEGORY_ENUM_DESC = "Exception occured while parsing string to event category enum, will be resetting to default value: "
    const val INVALID_EVENT_SOURCE_ENUM = "Exception occured event source enum"
    const val INVALID_EVENT_SOURCE_ENUM_DESC = "Exception occured while parsing string to event source enum, will be resetting to default value: "
    const val ERROR_SAVING_LOCALE_PREFERENCE = "Error Saving Locale Preference"
    const val ERROR_SAVING_LOCALE_PREFERENCE_DESC = "Error saving locale to SharedPreferences: "

    // SafeExecutor Related Constants
    const val GENERAL_EXCEPTION_MESSAGE = "Exception occured within safeExecuteCodeBlock"
    const val GENERAL_EXCEPTION_DESC = "Exception stack trace: "
    /**
     * This is the only Int in the object: a count of 1000, not a message string, and its name ties
     * it to the length of stack-trace text.
     */
    const val STACK_TRACE_MAX_CHAR_LIMIT = 1000
    /**
     * The value is split over two lines only for length; it is still one string.
     */
    const val LOG_TRACK_NATIVE_INCOMING_CALL_EVENT =
        "AnalyticsHelper.trackNativeIncomingCallEvent triggered"
    /**
     * Both incoming-call descriptions end in "name: ", so the event name is written after the
     * colon.
     */
    const val LOG_TRACK_NATIVE_INCOMING_CALL_EVENT_DESC = "AnalyticsHelper.trackNativeIncomingCallEvent method triggered for event with name: "
    const val LOG_TRACK_RN_INCOMING_CALL_EVENT = "AnalyticsHelper.trackRNIncomingCallEvent triggered"
    const val LOG_TRACK_RN_INCOMING_CALL_EVENT_DESC = "AnalyticsHelper.trackRNIncomingCallEvent method triggered for event with name: "

    // NotificationParseUtil Related Constants
    const val ERROR_PARSING_NOTIF_BUNDLE = "Error parsing notification bundle"
    /**
     * This description ends with a full stop and no colon, so it stands alone without an appended
     * value.
     */
    const val ERROR_PARSING_NOTIF_BUNDLE_DESC = "Error parsing notification bundle for event logging."
}
