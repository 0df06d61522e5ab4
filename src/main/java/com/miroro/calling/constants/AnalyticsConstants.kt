/*
 * Holds the string keys, event names, screen names and flag values used to build analytics events.
 * They are compile-time constants, and Kotlin copies each value into every caller, so a changed
 * value takes effect only in code that is recompiled.
 */
package com.miroro.calling.constants

object AnalyticsConstants {

    // Event Properties
    const val EMPTY_STRING = ""
    const val KEY_SUMO_MESSAGE_ID = "sumoMessageId"
    const val KEY_WEBEX_CALL_ID = "webexCallId"
    const val KEY_REGISTRATION_ID = "registrationId"
    const val KEY_USER_ID = "userId"
    const val KEY_STORE_NUMBER = "storeNumber"
    const val KEY_END_REASON = "endReason"
    const val KEY_TRACKING_ID = "trackingId"
    const val KEY_CALLEE_TYPE = "calleeType"
    const val KEY_FAILURE_CODE = "failureCode"
    const val KEY_FAILURE_REASON = "failureReason"
    const val KEY_PHONE_NUMBER = "phoneNumber"
    const val KEY_WEBEX_ID = "webexId"
    const val KEY_IS_TRANSFER_CALL = "isTransferCall"
    /**
     * The stored key is the short text "os", not the longer wording of the constant's name.
     */
    const val KEY_DEVICE_OS = "os"
    const val KEY_DEVICE_ID = "deviceId"
    const val KEY_SCREEN_NAME = "screenName"
    const val KEY_EXT_TRACKING_ID = "extTrackingId"
    const val KEY_NOTIFICATION_ID = "notificationId"

    // Event Names
    const val EVENT_PUSH_NOTIFICATION_PROCESSED = "PUSH_NOTIFICATION_PROCESSED"
    const val EVENT_PUSH_NOTIFICATION_FAILED = "PUSH_NOTIFICATION_FAILED"
    /**
     * This event name is lowercase snake case, unlike the upper-case names around it, and string
     * comparisons are case-sensitive, so the exact text matters.
     */
    const val EVENT_LOG_TIMESTAMP = "event_log_timestamp"
    const val EVENT_ACCEPT_CALL = "ACCEPT_CALL"
    const val EVENT_REJECT_CALL = "REJECT_CALL"
    const val EVENT_CALL_DISCONNECTED = "CALL_DISCONNECTED"
    const val EVENT_CALL_NOTIFICATION = "CALL_NOTIFICATION"
    const val EVENT_CALL_CONNECTED = "CALL_CONNECTED"
    const val EVENT_CALL_FAILURE = "CALL_FAILURE"
    const val EVENT_CALL_CONNECTION_FAILED = "CALL_CONNECTION_FAILED"

    /**
     * Screen names are readable text with spaces rather than identifier-style values.
     */
    const val SCREEN_ANDROID_NOTIFICATION = "Android Notification"
    const val SCREEN_NATIVE_CALL_LOCK_SCREEN = "Native Call Lock Screen"

    /**
     * Flags are sent as the capitalized strings "True" and "False", not as booleans, so a
     * comparison against "true" would not match.
     */
    const val VALUE_TRUE = "True"
    const val VALUE_FALSE = "False"
}
