/*
 * Names the three categories an event can belong to and maps text onto them, logging and returning
 * a default rather than failing when the text matches none.
 */
package com.miroro.calling.analytics.models

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.NativeLogger
import java.util.Locale

enum class EventCategory {

    FUNCTIONAL_EVENT, USER_EVENT, WEBEX_EVENT;

    companion object {
        fun fromString(value: String, default: EventCategory = FUNCTIONAL_EVENT): EventCategory {
            var returnValue = default

            try {
                // Uppercasing with Locale.ROOT keeps the match independent of the device locale,
                // so "user_event" yields USER_EVENT. A failed match leaves returnValue at default,
                // and the log message reports that value.
                returnValue = valueOf(value.uppercase(Locale.ROOT))
            } catch (th: Throwable) {
                NativeLogger.error(
                    "Exception occured event category enum",
                    "Exception occured while parsing string to event category enum, will be resetting to default value: $returnValue. string value: $value",
                    th.cause?.stackTraceToString()?.take(STACK_TRACE_MAX_CHAR_LIMIT) ?: "",
                    mapOf()
                )
            }
            return returnValue
        }
    }
}
