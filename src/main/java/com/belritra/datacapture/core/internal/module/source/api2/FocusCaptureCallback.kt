/*
 * Handles capture results for CameraController2's focus requests. A timestamp forwards a
 * TimestampResult to the controller's result observer, runs completion with true and marks the
 * controller ready. Every capture result records the AF mode and stores the latest result in the
 * FrameDataHolder, but focus state updates and frame-based focus evaluation happen only once the
 * controller is ready. Last, focus tracking is refreshed when the current focus key's hash differs
 * from lastKeyHash.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import com.belritra.datacapture.core.internal.module.serialization.NativeEnumDeserializer
import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy

class FocusCaptureCallback(
    private val focusController: CameraController2,
    private val completion: (Boolean) -> Unit,
) : CaptureResultListener {

    override fun onTimestamp(timestamp: Long) {
        focusController.resultObserver?.let {
            (it as DelegatingResultObserver).delegate.use(TimestampResult(timestamp))
        }
        // Completion runs before isReady is set, so it still sees the controller as not ready.
        completion(true)
        focusController.isReady = true
    }

    override fun onCaptureResult(captureResult: CameraCaptureResult) {
        // A result without an AF mode is stored as 0.
        focusController.focusMode = captureResult.afMode() ?: 0
        (focusController.frameDataHolder as FrameDataHolder).captureResultRef.set(captureResult)

        // Before the first timestamp, results only update the AF mode and the stored latest
        // result.
        if (!focusController.isReady) {
            return
        }

        val requestSettings = focusController.requestSettings

        val resultState = requestSettings.resultState
        resultState.lastResult = captureResult.result()
        resultState.update(requestSettings, requestSettings.focusUpdated)

        if (requestSettings.isFocusAssistEnabled) {
            val strategyStr = requestSettings.delegateSettings?.properties?.getOptionalStringForKeyOrDefault("focusStrategy", null)

            val strategy = strategyStr?.let {
                try {
                    NativeEnumDeserializer.focusStrategyFromJsonString(it)
                } catch (e: Throwable) { null }
            }

            // A missing strategy, or one that fails to parse and so becomes null, counts as not
            // auto focus.
            val isAutoFocus = strategy == NativeFocusStrategy.AUTO ||
                              strategy == NativeFocusStrategy.CONTINUOUS

            requestSettings.onFocusResult(
                requestSettings.captureConstants.addNewFrame(captureResult, isAutoFocus)
            )
        }

        // The settings key changed since the last request was applied.
        val currentFocusKey = focusController.requestSettings.focusKey
        // Keys are compared by hashCode against the stored hash, not by equality.
        if (currentFocusKey.hashCode() != focusController.requestSettings.lastKeyHash) {
            CameraController2.updateFocusTracking(focusController)
        }
    }

}
