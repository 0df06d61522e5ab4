/*
 * Lists the two call directions an event can describe and turns text into one of them, returning a
 * caller-chosen default instead of throwing when the text names no constant.
 */
package com.miroro.calling.analytics.models

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.NativeLogger
import java.util.Locale

/**
 * This enum represents the call type for which the event is being logged. Typically used along with [Event.CallEvent]
 */
enum class CallType {

    INCOMING, OUTGOING;

    companion object {
        /**
         * Matching ignores case, so "outgoing" yields OUTGOING, while "", "video" or any other
         * unmatched text returns default, which is INCOMING unless given.
         */
        fun fromString(value: String, default: CallType = INCOMING): CallType {
            var returnValue = default

            try {
                returnValue = valueOf(value.uppercase(Locale.ROOT))
            } catch (th: Throwable) {
                NativeLogger.error(
                    "Exception occured call type enum",
                    "Exception occured while parsing string to call type enum, will be resetting to default value: $returnValue. string value: $value",
                    th.cause?.stackTraceToString()?.take(STACK_TRACE_MAX_CHAR_LIMIT) ?: "",
                    mapOf()
                )
            }
            return returnValue
        }
    }
}
