package com.miroro.calling.libs.eventmanager

import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.libs.eventmanager.api.usecase.TrackEventUseCase
import com.miroro.calling.libs.eventmanager.models.WalmartEventObj
import com.miroro.calling.utis.NativeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * WalmartEventHelper is responsible for tracking events in the background.
 * Failures are logged and never reach the caller.
 * @param trackEventUseCase: use case that sends the event
 */
class WalmartEventHelper (private val trackEventUseCase: TrackEventUseCase) {

    /**
     * Created on first use; SupervisorJob keeps one failed launch from cancelling the scope, so
     * later events still run.
     */
    private val customScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    /**
     * Returns at once; the event is sent on an IO thread and its result is never returned.
     */
    fun trackEvent(walmartEventObj: WalmartEventObj) {
        customScope.launch {
            try {
                trackEventUseCase(walmartEventObj)
            } catch (e: Throwable) {
                // The stack trace is cut to its first 1000 characters before logging.
                NativeLogger.error("Error tracking Event", "Exception in tracking following event using this event tracker:" + walmartEventObj.eventType, e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT), emptyMap())
            }
        }
    }
}
