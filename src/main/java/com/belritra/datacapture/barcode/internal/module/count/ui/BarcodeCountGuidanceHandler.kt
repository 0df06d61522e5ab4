/*
 * Manages the count guidance overlay, which has a count guidance view, a message view and a
 * progress view. All three are shown and hidden through one GuidanceViewQueue that is attached to
 * an overlay ViewGroup. The create functions build each view with centered FrameLayout params and
 * store it in the handler, so they must run before the show and hide calls; otherwise those calls
 * pass null views to the queue. The queueGuidance functions enqueue actions only while enabled is
 * true. The companion functions take the handler explicitly and reach its private fields, and the
 * action classes reach the queue through overlayQueueOf.
 */
package com.belritra.datacapture.barcode.internal.module.count.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.belritra.datacapture.barcode.CountGuidanceView
import com.belritra.datacapture.barcode.GuidanceMessageView
import com.belritra.datacapture.barcode.GuidanceProgressView
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

import kotlin.jvm.JvmStatic

internal class BarcodeCountGuidanceHandler {
    /**
     * When false, updateCountGuidance hides the count guidance view and every queueGuidance
     * function returns without enqueuing.
     */
    internal var enabled: Boolean = true
    /**
     * Set only by createCountGuidanceView through the companion and cleared by
     * clearCountGuidanceView or detachViews, but other internal code can read it.
     */
    internal var countGuidanceView: CountGuidanceView? = null
        private set
    private var messageView: GuidanceMessageView? = null
    private var progressView: GuidanceProgressView? = null
    /**
     * Serves as the single queue for all three views, so their show calls, hide calls and enqueued
     * actions all go through one place.
     */
    private val overlayQueue = GuidanceViewQueue()

    /**
     * Drops only the reference; the view itself stays in whatever container holds it.
     */
    fun clearMessageView() {
        messageView = null
    }

    fun clearProgressView() {
        progressView = null
    }

    fun clearCountGuidanceView() {
        countGuidanceView = null
    }

    /**
     * Call this after changing enabled; it passes the current count guidance view, which may be
     * null, to the queue's show or hide.
     */
    fun updateCountGuidance() {
        if (enabled) {
            overlayQueue.show(countGuidanceView, ShowCountGuidance(this))
        } else {
            overlayQueue.hide(countGuidanceView, HideCountGuidance(this))
        }
    }

    fun detachViews() {
        // Removing the views and resetting the three fields both happen only inside this block,
        // which runs only when the queue returns a container.
        overlayQueueOf(this).container()?.apply {
            removeView(countGuidanceView)
            removeView(messageView)
            removeView(progressView)
            countGuidanceView = null
            messageView = null
            progressView = null
        }
    }

    fun attachTo(overlay: ViewGroup) {
        overlayQueueOf(this).attach(overlay)
    }

    /**
     * Does nothing until createProgressView has stored a progress view.
     */
    fun setProgress(progressPercentage: Float) {
        progressView?.setProgress(progressPercentage)
    }

    companion object {
        // Gives the guidance actions access to the handler's queue.
        @JvmStatic
        fun overlayQueueOf(
            obj: BarcodeCountGuidanceHandler,
        ) = obj.overlayQueue

        @JvmStatic
        fun createMessageView(
            obj: BarcodeCountGuidanceHandler,
            context: Context
        ): GuidanceMessageView {
            return GuidanceMessageView(
                context, null, 0
            ).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                // Stores the new view in the handler as a side effect, so later showMessage and
                // hideMessageView calls act on it.
                obj.messageView = this
            }
        }

        @JvmStatic
        fun createProgressView(
            obj: BarcodeCountGuidanceHandler,
            context: Context
        ): GuidanceProgressView {
            return GuidanceProgressView(context, null, 0).apply {
                // Uses a fixed 100 dp square, converted to pixels for the current density and
                // centered; unlike the other two views, it does not wrap its content.
                layoutParams = FrameLayout.LayoutParams(
                    100.pxFromDp(),
                    100.pxFromDp(),
                    Gravity.CENTER
                )
                obj.progressView = this
            }
        }

        @JvmStatic
        fun createCountGuidanceView(
            obj: BarcodeCountGuidanceHandler,
            context: Context
        ): CountGuidanceView {
            return CountGuidanceView(context, null, 0).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                obj.countGuidanceView = this
            }
        }

        @JvmStatic
        fun hideMessageView(obj: BarcodeCountGuidanceHandler) {
            overlayQueueOf(obj).hide(obj.messageView, HideMessageAction(obj))
        }

        @JvmStatic
        fun showMessage(obj: BarcodeCountGuidanceHandler, message: String) {
            overlayQueueOf(obj).show(obj.messageView, ShowMessageAction(obj, message))
        }

        @JvmStatic
        fun showProgress(
            obj: BarcodeCountGuidanceHandler,
            shouldShow: Boolean,
            message: String
        ) {
            // shouldShow picks the path, and message is used only by the show action.
            if (shouldShow) {
                overlayQueueOf(obj).show(obj.progressView, ShowProgressAction(obj, message))
            } else {
                overlayQueueOf(obj).hide(obj.progressView, HideProgressAction(obj))
            }
        }

        @JvmStatic
        fun queueGuidanceHint(handler: BarcodeCountGuidanceHandler, animated: Boolean, message: String) {
            // A no-op completion callback that is handed to the action.
            val onFinished: () -> Unit = {}
            // While the handler is disabled, the hint is dropped rather than deferred.
            if (handler.enabled) {
                handler.overlayQueue.enqueue(
                    GuidanceHintAction(
                        animated,
                        handler,
                        message,
                        onFinished
                    ),
                    GuidanceViewQueue.Default
                )
            }
        }

        @JvmStatic
        fun queueGuidanceUpdate(handler: BarcodeCountGuidanceHandler, animated: Boolean, message: String) {
            val onFinished: () -> Unit = {}
            if (handler.enabled) {
                handler.overlayQueue.enqueue(
                    GuidanceUpdateAction(
                        animated,
                        handler,
                        message,
                        onFinished
                    ),
                    GuidanceViewQueue.Default
                )
            }
        }

        @JvmStatic
        fun queueGuidanceMessage(handler: BarcodeCountGuidanceHandler, animated: Boolean, message: String) {
            val onFinished: () -> Unit = {}
            if (handler.enabled) {
                handler.overlayQueue.enqueue(
                    GuidanceMessageAction(handler, animated, message, onFinished),
                    GuidanceViewQueue.Default
                )
            }
        }

        @JvmStatic
        fun queueGuidanceNotice(handler: BarcodeCountGuidanceHandler, animated: Boolean, message: String) {
            val onFinished: () -> Unit = {}
            if (handler.enabled) {
                handler.overlayQueue.enqueue(
                    GuidanceNoticeAction(
                        animated,
                        handler,
                        message,
                        onFinished
                    ),
                    GuidanceViewQueue.Default
                )
            }
        }
    }

}
