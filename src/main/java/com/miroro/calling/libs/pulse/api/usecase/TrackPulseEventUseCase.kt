/*
 * Collects the result stream that the repository returns for the event until the stream ends,
 * writing one native log line per emitted ApiResult, so invoke suspends for the whole request.
 * Loading and Success are logged as debug, while Error and Failure are logged as errors.
 */
package com.miroro.calling.libs.pulse.api.usecase

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.libs.network.ApiResult
import com.miroro.calling.libs.pulse.api.repo.PulseEventRepository
import com.miroro.calling.libs.pulse.models.PulseEventObject
import com.miroro.calling.utis.NativeLogger

/**
 * Sends one Pulse event through the repository and logs each result, as TrackEventUseCase does
 * for the event store.
 */
class TrackPulseEventUseCase(private val repository: PulseEventRepository) {

    suspend operator fun invoke(eventObj: PulseEventObject) {
        // Nothing is caught here, so an exception thrown by the stream itself reaches the caller;
        // failures the repository wraps arrive as Error or Failure instead.
        repository.trackEvent(eventObj).collect { result ->
            when (result) {
                is ApiResult.Loading -> {
                    NativeLogger.debug("Pulse event initiated", "Pulse event initiated by client for event: ${result.info}", mapOf())
                }
                is ApiResult.Success -> {
                    NativeLogger.debug("Pulse event api success", "Pulse event successfully logged.${result.data}", mapOf())
                }
                is ApiResult.Error -> {
                    NativeLogger.error("Pulse event api error", "Failed to log pulse event.${result.errorMsg}", mapOf())
                }
                is ApiResult.Failure -> {
                    // take cuts the stack trace to STACK_TRACE_MAX_CHAR_LIMIT characters and
                    // returns the whole string when it is shorter.
                    NativeLogger.error("Pulse event api error", "Failed to log pulse event.${result.errorMsg}", result.cause.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT), mapOf())
                }
            }
        }
    }
}
