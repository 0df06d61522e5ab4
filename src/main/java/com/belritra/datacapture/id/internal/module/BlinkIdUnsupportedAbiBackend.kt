/*
 * Reports a fixed unsupported-ABI failure and does nothing else. updateSettings always returns
 * UNSUPPORTED_ABI, getLastError always returns an initialization error, every result getter
 * returns null, and every other operation is a no-op.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class BlinkIdUnsupportedAbiBackend : NativeIdCaptureBackend(), OcrBackend {
    /**
     * Carries the same message text that BlinkIdBackend uses for an unsupported ABI, so both
     * backends report identical error text.
     */
    private val lastResult: RecognitionResult.InitializationFailure = RecognitionResult.InitializationFailure(
        "x86 and x86_64 ABIs are not supported for ID scanning."
    )

    /**
     * Declared non-null, unlike in BlinkIdBackend, so callers always receive the error.
     */
    override fun getLastError(): NativeIdCaptureBackendError = NativeIdCaptureBackendError
        .create(
            NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
            lastResult.message
        )

    override fun updateSettings(
        settings: NativeIdCaptureSettings
    ): NativeIdCaptureBackendInitializationError {
        return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
    }

    override fun deinitialize() = Unit
    override fun setDetectionOnlyMode(detectionOnlyMode: Boolean) = Unit
    override fun getLastIssue(): NativeIdCaptureIssue? = null
    override fun getLastResult(): NativeCapturedId? = null
    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? = null
    override fun processFrame(buffer: NativeImageBuffer) = Unit
    override fun reset(hardReset: Boolean) = Unit
}
