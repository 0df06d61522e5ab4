/*
 * Identifies whether an event came from native Android or React Native code and converts text to
 * that value, using NATIVE_ANDROID or a supplied default when parsing fails.
 */
package com.miroro.calling.analytics.models

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.NativeLogger
import java.util.Locale

enum class EventSource {

    NATIVE_ANDROID, REACT_NATIVE;

    companion object {
        fun fromString(value: String, default: EventSource = NATIVE_ANDROID): EventSource {
            var returnValue = default

            // Every Throwable is caught, so an empty or unknown string such as "ios" is logged and
            // the default is returned.
            try {
                returnValue = valueOf(value.uppercase(Locale.ROOT))
            } catch (th: Throwable) {
                NativeLogger.error(
                    "Exception occured event source enum",
                    "Exception occured while parsing string to event source enum, will be resetting to default value: $returnValue. string value: $value",
                    th.cause?.stackTraceToString()?.take(STACK_TRACE_MAX_CHAR_LIMIT) ?: "",
                    mapOf()
                )
            }
            return returnValue
        }
    }
}
