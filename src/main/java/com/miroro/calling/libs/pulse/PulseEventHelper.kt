/*
 * Gives callers a fire-and-forget way to track Pulse events. trackEvent hands each event to
 * TrackPulseEventUseCase on a background coroutine and returns at once. Any exception is logged
 * through NativeLogger with its stack trace cut to STACK_TRACE_MAX_CHAR_LIMIT characters, and is
 * never thrown to the caller.
 */
package com.miroro.calling.libs.pulse

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.libs.pulse.api.usecase.TrackPulseEventUseCase
import com.miroro.calling.libs.pulse.models.PulseEventObject
import com.miroro.calling.utis.NativeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PulseEventHelper(
    private val trackPulseEventUseCase: TrackPulseEventUseCase
) {

    // Own scope so that sending an event is not tied to a caller's lifecycle
    private val customScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }

    fun trackEvent(pulseEventObject: PulseEventObject) {
        // Each call starts its own coroutine on Dispatchers.IO, so events sent back to back may
        // reach the use case in any order; the SupervisorJob keeps one failing child from
        // cancelling the scope.
        customScope.launch {
            runCatching { // failures are logged instead of being propagated
                trackPulseEventUseCase(pulseEventObject)
            }.onFailure {
                NativeLogger.error(
                    errorMessage = "Error tracking pulse event",
                    errorDescription = "Exception in tracking following event using pulse event tracker: ${pulseEventObject.eventName}",
                    stack = it.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                    fields = mapOf(
                        "eventName" to pulseEventObject.eventName
                    )
                )
            }
        }
    }

}
