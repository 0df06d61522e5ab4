/*
 * A capture listener that ignores every result and timestamp; the shared NO_OP instance serves
 * callers that need no feedback.
 */
package com.belritra.datacapture.core.internal.module.source.api2

internal class NoOpCaptureCallback : CaptureResultListener {

    companion object {
        val NO_OP = NoOpCaptureCallback()
    }

    override fun onCaptureResult(captureResult: CameraCaptureResult) {
    }

    override fun onTimestamp(timestamp: Long) {
    }
}
