/*
 * Public ID capture mode that wraps a native ID capture object and bridges its callbacks and
 * feedback to Kotlin. Construction wraps the native object in a proxy adapter, registers one
 * native listener that fans out to the Kotlin listener set, calls tryEnableOfflineVerification and
 * installs the default feedback. The companion builds the native object with an optional BlinkId
 * backend and sets the new mode on the given context. Listeners live only on the Kotlin side,
 * while each feedback assignment registers a fresh native feedback.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.internal.module.source.NativeNoiseReduction
import com.belritra.datacapture.core.internal.module.source.NativePreferredFrameRateRange
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback
import com.belritra.datacapture.core.internal.sdk.extensions.loadSoundResource
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.belritra.datacapture.core.source.VideoResolution
import com.belritra.datacapture.id.capture.IdCaptureFeedback.Action
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.AamvaVizBarcodeComparisonImageHighlighter
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureCreator
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedback
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedbackAction
import com.belritra.datacapture.id.verification.tryEnableOfflineVerification

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The class representing the ID capture mode. This mode automatically extracts data from IDs it
 * captures.
 */
class IdCapture(
    impl: NativeIdCapture
) : DataCaptureMode {
    override val dataCaptureContext: DataCaptureContext?
        get() = _dataCaptureContext
    /**
     * Only records the context and makes no native call, so it neither attaches nor detaches the
     * mode.
     */
    override fun _setDataCaptureContext(context: DataCaptureContext?) {
        _dataCaptureContext = context
    }
    private var _dataCaptureContext: DataCaptureContext? = null

    /**
     * Must stay declared before feedback: the feedback initializer calls _impl(), which reads
     * proxyAdapter. The native object gets exactly one listener, which forwards each callback
     * through CompositeListener.
     */
    private val proxyAdapter: IdCaptureProxyAdapter =
        IdCaptureProxyAdapter(impl)
                .also { impl.addListenerAsync(IdCaptureListenerReversedAdapter(CompositeListener(this), this)) }

    /**
     * Copy-on-write set: a duplicate add is ignored, and callbacks iterate a snapshot, so a
     * listener can add or remove listeners during a callback.
     */
    internal val listeners = CopyOnWriteArraySet<IdCaptureListener>()

    init {
        tryEnableOfflineVerification()
    }

    /**
     * Holds its owner weakly, so the native listener does not keep the IdCapture reachable; once
     * the owner is collected, callbacks do nothing.
     */
    private class CompositeListener(owner: IdCapture) : IdCaptureListener {

        private val owner = WeakReference(owner)

        override fun onIdCaptured(mode: IdCapture, id: CapturedId) {
            owner.get()?.listeners?.forEach {
                it.onIdCaptured(mode, id)
            }
        }

        override fun onIdRejected(mode: IdCapture, id: CapturedId?, reason: RejectionReason) {
            owner.get()?.listeners?.forEach {
                it.onIdRejected(mode, id, reason)
            }
        }
    }

    /**
     * The feedback that is emitted on recognition, as presented to the user.
     *
     * By default, this object emits the default feedback.
     */
    var feedback = IdCaptureFeedback.defaultFeedback().also { setNativeFeedback(it) }
        set(value) {
            field = value
            setNativeFeedback(value)
        }

    /**
     * Each callback looks up the feedback for this action on the feedback object passed in, not on
     * the current feedback property, so emit, load and release act on the object from that
     * setNativeFeedback call.
     */
    private fun Action.toNative(feedback: IdCaptureFeedback) = object : NativeFeedback() {
        override fun emit() {
            feedback.getFeedbackByAction(this@toNative).emit()
        }

        override fun onFreeResources() {
            feedback.getFeedbackByAction(this@toNative).release()
        }

        override fun onLoadResources() {
            feedback.getFeedbackByAction(this@toNative).loadSoundResource()
        }
    }

    /**
     * Builds a new native feedback with both the captured and the rejected action registered and
     * replaces the previous one; runs from the feedback initializer and setter.
     */
    private fun setNativeFeedback(feedback: IdCaptureFeedback) {
        _impl().setFeedback(NativeIdCaptureFeedback.create().apply {
            registerFeedbackForAction(
                Action.ID_CAPTURED.toNative(feedback),
                NativeIdCaptureFeedbackAction.ID_CAPTURED
            )
            registerFeedbackForAction(
                Action.ID_REJECTED.toNative(feedback),
                NativeIdCaptureFeedbackAction.ID_REJECTED
            )
        })
    }

    /**
     * Sets whether the ID Capture mode is enabled.
     */
    var isEnabled: Boolean by proxyAdapter::isEnabled

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = proxyAdapter._dataCaptureModeImpl()
    fun _impl(): NativeIdCapture = proxyAdapter._impl()

    companion object {
        /**
         * Get a new ID capture mode and add it to the specified data capture context.
         * @param dataCaptureContext The data capture context to add this capture mode to.
         * @param settings The capture settings used to configure the capture mode.
         * @return The ID Capture mode instance.
         */
        @Suppress("DeprecatedCallableAddReplaceWith", "DEPRECATION")
        fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            settings: IdCaptureSettings
        ): IdCapture = forDataCaptureContext(dataCaptureContext, settings, blinkIdBackendOrNull())

        // The native creator receives the context's native object or null, the backend or null,
        // the settings' native object and a comparison image highlighter.
        internal fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            settings: IdCaptureSettings,
            backend: NativeIdCaptureBackend?
        ): IdCapture {
            val nativeImpl = NativeIdCaptureCreator.create(
                dataCaptureContext?._impl(),
                backend,
                settings._impl(),
                AamvaVizBarcodeComparisonImageHighlighter()
            )
            // With a null context, the mode is returned without being set on any context.
            return IdCapture(nativeImpl).also { dataCaptureContext?.apply { setMode(it) } }
        }

        /**
         * Recommended camera settings for this mode.
         * @return Recommended camera settings
         */
        fun createRecommendedCameraSettings(): CameraSettings {
            // Full HD, manual focus gestures until capture, fast noise reduction and the highest,
            // widest frame rate range; the last two are set by string key.
            return CameraSettings().apply {
                preferredResolution = VideoResolution.FULL_HD
                focusGestureStrategy = FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
                setProperty("noiseReductionMode", NativeNoiseReduction.FAST)
                setProperty("preferredFrameRateRange", NativePreferredFrameRateRange.HIGHEST_WIDEST)
            }
        }
    }

    /** Add an IdCaptureListener to listen to capture callbacks. */
    fun addListener(listener: IdCaptureListener) {
        // Needs no native call, because the single native listener registered at construction
        // forwards to this set.
        listeners.add(listener)
    }

    /** Remove a previously added IdCaptureListener . */
    fun removeListener(listener: IdCaptureListener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener)
    }
}
