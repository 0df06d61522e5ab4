package com.velnevia.core.processor

import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.models.ErrorParams

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * CoroutineExceptionHandler that logs unhandled exceptions in coroutines launched by the frame processor.
 *
 * @property processor Frame processor whose logger receives the error.
 */
class VizpickFrameProcessorExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val processor: VizpickFrameProcessor
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Called only for exceptions that escape a coroutine launched with this handler; it logs them
     * through the processor's logger and never rethrows, and under the supervisor job sibling
     * coroutines keep running.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        processor.wmShellLogger.sendErrorLog(ErrorParams(errorCode = "ERROR_TELEMETRY",
            fileName = VizpickFrameProcessor::class.simpleName,
            message = ErrorUtils.getErrorMsg(exception.localizedMessage),
            requestBody = mutableMapOf(
                "logMessage" to "Error processing scanned frames on pending frames clear"),

        ))
    }
}
