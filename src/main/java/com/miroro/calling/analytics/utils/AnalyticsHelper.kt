/*
 * Sends incoming-call analytics events to EventsTrackingClient, filling them in with details
 * looked up by call id from CallingImplementationModule, and sorts a dialed number into a
 * CalleeType by its length. Both tracking methods return at once when the context is null or the
 * pulse tracker is off in CCMConfigUtils. Otherwise they initialize the tracking client if needed
 * and build an Event.CallEvent with CallType.INCOMING. They write into the caller's propertiesMap
 * before sending it, so that map is changed in place. Any Throwable is caught and logged with a
 * trimmed stack trace instead of being thrown on.
 */
package com.miroro.calling.analytics.utils

import android.content.Context
import com.miroro.calling.CallingImplementationModule
import com.miroro.calling.analytics.EventsTrackingClient
import com.miroro.calling.analytics.models.CallType
import com.miroro.calling.analytics.models.Event
import com.miroro.calling.analytics.models.EventCategory
import com.miroro.calling.analytics.models.EventSource
import com.miroro.calling.constants.CalleeType
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.utis.getOrEmpty

class AnalyticsHelper {
    companion object {
        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults. This native variant
         * defaults to FUNCTIONAL_EVENT and does not pass an eventSource, so Event.CallEvent's
         * default applies. Explicit extTrackingId and webexUserId arguments take precedence over
         * the values in the call details.
         */
        @JvmOverloads
        fun trackNativeIncomingCallEvent(
            context: Context?,
            callId: String?,
            eventName: String,
            errorMsg: String? = null,
            screenName: String? = null,
            eventCategory: EventCategory = EventCategory.FUNCTIONAL_EVENT,
            propertiesMap: MutableMap<String, String> = mutableMapOf(),
            extTrackingId: String? = null,
            webexUserId: String? = null,
        ) {
            // This check sits outside the try, so a disabled tracker or a null context returns
            // silently with nothing logged.
            if (context == null || !CCMConfigUtils.isPulseTrackerEnabled()) return
            try {
                // A null or empty callId skips tracking and logs an error instead. Past this
                // check, callId is smart-cast to a non-null String.
                if (!callId.isNullOrEmpty()) {
                    // The client is initialized lazily on the first event, ahead of the trackEvent
                    // call below. Checking isInitialized first keeps later events from
                    // initializing it again.
                    if (!EventsTrackingClient.isInitialized) {
                        EventsTrackingClient.initialize(context)
                        NativeLogger.debug(
                            "EventsTrackingClient initialized through AnalyticsHelper",
                            ("EventsTrackingClient initialized " +
                                    "successfully via AnalyticsHelper with event: $eventName"),
                            emptyMap()
                        )
                    }
                    NativeLogger.debug(
                        "AnalyticsHelper.trackNativeIncomingCallEvent triggered",
                        "AnalyticsHelper.trackNativeIncomingCallEvent method triggered for event with name: $eventName",
                        emptyMap()
                    )
                    val callDetailsMap =
                        CallingImplementationModule.getInstance(context)
                            .getCallDetailsMapById(callId)
                    // failureReason is added only when errorMsg is non-null, and it replaces any
                    // failureReason entry the caller already put in the map.
                    errorMsg?.also {
                        propertiesMap.put("failureReason", it)
                    }
                    // calleeType is always written, overwriting any caller-supplied value with
                    // whatever getOrEmpty returns.
                    propertiesMap["calleeType"] = callDetailsMap.getOrEmpty("calleeType")

                    // webexCallId is copied only when it is non-null and non-empty. Otherwise any
                    // caller entry under that key is left untouched.
                    callDetailsMap.getOrEmpty("webexCallId")?.also {
                        if (it.isNotEmpty()) {
                            propertiesMap["webexCallId"] = it
                        }
                    }

                    // The elvis fallbacks replace only null arguments, not empty ones. For
                    // example, extTrackingId = "" is sent as "" rather than the stored
                    // extTrackingId.
                    EventsTrackingClient.trackEvent(
                        event = Event.CallEvent(
                            eventName = eventName,
                            eventCategory = eventCategory,
                            callType = CallType.INCOMING,
                            extTrackingId = extTrackingId
                                ?: callDetailsMap.getOrEmpty("extTrackingId"),
                            webexUserId = webexUserId
                                ?: callDetailsMap.getOrEmpty("registrationId"),
                            callId = callId,
                            screenName = screenName ?: "",
                            sumoMessageId = callDetailsMap.getOrEmpty("sumoMessageId"),
                            extraProps = propertiesMap
                        )
                    )
                } else {
                    NativeLogger.error(
                        "Invalid call id to track pulse analytics event",
                        "Call ID is null or empty while trying to track event: $eventName",
                        null
                    )
                }
            } catch (ex: Throwable) {
                // The callId falls back to "" here because the failure may come from a path where
                // callId was null.
                NativeLogger.error(
                    "FAILURE_LOGGING_INCOMING_CALL_EVENT",
                    "Unable to parse data and log call notification event, stacktrace: ${
                        ex.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT)
                    }",
                    mapOf("callId" to (callId ?: ""))
                )
            }
        }

        /**
         * This React Native variant takes a non-null callId and does no empty check. It tags the
         * event with EventSource.REACT_NATIVE, defaults to USER_EVENT, and always reads
         * extTrackingId and webexUserId from the call details.
         */
        @JvmOverloads
        fun trackRNIncomingCallEvent(
            context: Context?,
            callId: String,
            eventName: String,
            errorMsg: String? = null,
            screenName: String? = null,
            eventCategory: EventCategory = EventCategory.USER_EVENT,
            propertiesMap: MutableMap<String, String> = mutableMapOf()
        ) {
            if (context == null || !CCMConfigUtils.isPulseTrackerEnabled()) {
                return
            }
            try {
                if (!EventsTrackingClient.isInitialized) {
                    EventsTrackingClient.initialize(context)
                    NativeLogger.debug(
                        "EventsTrackingClient initialized through AnalyticsHelper",
                        ("EventsTrackingClient initialized " +
                                "successfully via AnalyticsHelper with event: $eventName"),
                        emptyMap()
                    )
                }
                NativeLogger.debug(
                    "AnalyticsHelper.trackRNIncomingCallEvent triggered",
                    "AnalyticsHelper.trackRNIncomingCallEvent method triggered for event with name: $eventName",
                    emptyMap()
                )
                val callDetailsMap =
                    CallingImplementationModule.getInstance(context).getCallDetailsMapById(callId)
                errorMsg?.also { propertiesMap.put("failureReason", it) }
                propertiesMap["calleeType"] = callDetailsMap.getOrEmpty("calleeType")

                // This is the same rule as in the native variant: only a non-empty webexCallId is
                // written into the map.
                callDetailsMap.getOrEmpty("webexCallId")?.also {
                    if (it.isNotEmpty()) {
                        propertiesMap["webexCallId"] = it
                    }
                }

                EventsTrackingClient.trackEvent(
                    event = Event.CallEvent(
                        eventName = eventName,
                        eventSource = EventSource.REACT_NATIVE,
                        eventCategory = eventCategory,
                        callType = CallType.INCOMING,
                        extTrackingId = callDetailsMap.getOrEmpty("extTrackingId"),
                        webexUserId = callDetailsMap.getOrEmpty("registrationId"),
                        callId = callId,
                        screenName = screenName ?: "",
                        sumoMessageId = callDetailsMap.getOrEmpty("sumoMessageId"),
                        extraProps = propertiesMap
                    )
                )
            } catch (ex: Throwable) {
                // Here the stack trace is cut to its first 1000 characters with a literal limit,
                // and the log carries the non-null callId as given.
                NativeLogger.error(
                    "FAILURE_LOGGING_RN_INCOMING_CALL_EVENT",
                    "Unable to parse data and log call notification event, stacktrace: ${
                        ex.stackTraceToString().take(
                            1000
                        )
                    }",
                    mapOf("callId" to callId)
                )
            }
        }

        // Three- and four-digit numbers are internal extensions; four-digit ones starting with 5 are associates
        fun detectCalleeType(number: String): CalleeType {
            // Branch order matters, because "5123" must match ASSOCIATE before the general
            // four-character rule claims it. Traced through: "4123" and "123" give DEPARTMENT,
            // "5551234567" gives CUSTOMER, and "12" or "" gives UNKNOWN. Length counts characters,
            // so any string longer than four, including one with symbols, is a CUSTOMER.
            return when {
                number.length == 4 && number.startsWith("5") -> CalleeType.ASSOCIATE
                number.length == 4 || number.length == 3 -> CalleeType.DEPARTMENT
                number.length > 4 -> CalleeType.CUSTOMER
                else -> CalleeType.UNKNOWN
            }
        }
    }
}
