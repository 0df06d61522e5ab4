/*
 * Sends one event through the repository and logs each result its flow emits, returning nothing to
 * the caller. Loading and Success log at debug level; Error and Failure log at error level.
 */
package com.miroro.calling.libs.eventmanager.api.usecase

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.libs.eventmanager.api.repo.WalmartEventRepository
import com.miroro.calling.libs.eventmanager.models.WalmartEventObj
import com.miroro.calling.libs.network.ApiResult
import com.miroro.calling.utis.NativeLogger

class TrackEventUseCase(private val repository: WalmartEventRepository){

    /**
     * Suspends until the repository flow completes, so callers must run it in a coroutine; as an
     * invoke operator it is called like a function.
     */
    suspend operator fun invoke(eventObj: WalmartEventObj){
        repository.trackEvent(eventObj).collect { result ->
            when (result){
                is ApiResult.Loading -> {
                    NativeLogger.debug("Log event initiated","Log event initiated by client for event: ${result.info}", mapOf())
                }
                is ApiResult.Success -> {
                    NativeLogger.debug("Log event api success","Event successfully logged to client.${result.data}", mapOf())
                }
                is ApiResult.Error -> {
                    NativeLogger.error("Log event api error","Failed to log event to api.${result.errorMsg}", mapOf())
                }
                is ApiResult.Failure -> {
                    // Failure also carries a cause, whose stack trace is cut to
                    // STACK_TRACE_MAX_CHAR_LIMIT characters so one log entry stays bounded.
                    NativeLogger.error("Log event api error","Failed to log event to api.${result.errorMsg}", result.cause.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT), mapOf())
                }
            }
        }
    }
}
